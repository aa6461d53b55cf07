/*
 * Static payment settings shared across the app; all ids start empty and both switches start false
 * until they are set.
 */
package unnamed;

/**
 * Payment settings read from the shop config by PaymentManager.initPaySettings: the payment ids
 * set under config keys 210, 211 and 214, and the switch of key 201.
 */
public class PayConfig {
    public static String payment210Id = "";
    public static String payment211Id = "";
    public static String payment214Id = "";
    public static boolean enabled = false;
    public static boolean flag = false;
}

/*
 * Holds the mutable multicast group address and port as static settings.
 */
package unnamed;

public class MulticastConfig {
    public static String multicastAddress = "224.211.134.110";
    public static int multicastPort = 5000;
}

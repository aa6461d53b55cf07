/*
 * Returns one fixed currency symbol string, with no locale lookup.
 */
package unnamed;

public class CurrencyUtils {
    public static String getCurrencySymbol() {
        return "￥";
    }
}

/*
 * Formats a quantity and its unit for printing.
 */
package com.raldelor.android.pos.business.print;

import java.math.BigDecimal;

/** 打印用的数量：去掉小数末尾的 0 后接单位，如 "2.500" + "斤" 得 "2.5斤"。 */
public class QuantityFormatter {

    public static String format(String quantity, String unit) {
        String qty = quantity == null ? "" : quantity.trim();
        try {
            // "100.00" becomes "100", not "1E+2", because of toPlainString. A null or blank
            // quantity fails to parse and prints as empty.
            qty = new BigDecimal(qty).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException ignored) {
            // Not a number: printed as given.
        }
        return qty + (unit == null ? "" : unit);
    }
}

/*
 * Converts between numeric strings, floats and BigDecimal values, and strips redundant fraction
 * zeros for display. toTrimmedPlainString passes BigDecimal's plain, non-scientific text to
 * trimTrailingZeros.
 */
package unnamed;

import android.text.TextUtils;

import java.math.BigDecimal;

public class DecimalUtils {
    /**
     * 获取字符串转换而来的BigDecimal的double值
     */
    public static double parseDouble(String originalValue) {
        double doubleValue = 0D;
        if (!TextUtils.isEmpty(originalValue)) {
            // Null or empty text yields 0; any other non-numeric text makes BigDecimal throw
            // NumberFormatException.
            doubleValue = new BigDecimal(originalValue).doubleValue();
        }
        return doubleValue;
    }

    /**
     * 将float转换成字符串并去除小数位多余的0,仅保留有效位
     * 例如：12.00000	转换成12    █    12.05675   转换成     12.05675    █     12 转换成 12
     *
     * @return string
     */
    public static String floatToString(float price) {
        Float value = price;
        int priceInt = value.intValue();
        // Whole values print without a decimal point, so 12.0f gives "12"; other values use
        // Float's own text, so 12.5f gives "12.5".
        if (price == priceInt) {
            return String.valueOf(priceInt);
        }
        return String.valueOf(price);
    }

    /**
     * 将BigDecimal转换成字符串并去除小数位多余的0,仅保留有效位
     * 例如：12.00000	转换成12    █    12.05675   转换成     12.05675
     *
     * @return string
     */
    public static String bigDecimalToString(BigDecimal price) {
        if (price.intValue() == price.doubleValue()) {
            return String.valueOf(price.intValue());
        }
        return String.valueOf(price.doubleValue());
    }

    /**
     * 统计小数位数
     */
    public static int countDecimals(String numberStr) {
        int start = numberStr.indexOf(".");
        int digits = 0;
        // A trailing dot counts as zero decimals: "12." gives 0 and "12.345" gives 3.
        if (start != -1 && start != numberStr.length() - 1) {
            digits = numberStr.substring(start + 1, numberStr.length()).length();
        }
        return digits;
    }

    public static String trimTrailingZeros(String numberStr) {
        if (numberStr.indexOf(".") > 0) {
            // Runs only when a dot appears after the first character, so "1200" keeps its zeros;
            // "12.500" becomes "12.5", and "12.000" becomes "12" after the next step removes the
            // dot.
            numberStr = numberStr.replaceAll("0+?$", "");//去掉多余的0
            numberStr = numberStr.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return numberStr;
    }

    public static String toTrimmedPlainString(BigDecimal number) {
        String displayedNumber = number.toPlainString();
        return trimTrailingZeros(displayedNumber);
    }

}

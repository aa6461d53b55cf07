/*
 * Rounds money values with BigDecimal.setScale and optionally renders them as plain strings. Every
 * overload ends in the three-argument round or toPlainString. The default rounding mode is read
 * from RoundingConfig.roundingMode on each call, so changing that field affects later calls.
 */
package unnamed;

import com.raldelor.android.pos.db.business.pay.RoundingConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额格式化工具
 */
public class MoneyFormatter {
    /**
     * 按默认取舍方式保留指定位数
     */
    public static BigDecimal round(BigDecimal money, int scale) {
        return money.setScale(scale, RoundingConfig.roundingMode);
    }

    /**
     * 按指定取舍方式保留指定位数
     */
    public static BigDecimal round(BigDecimal money, int scale, RoundingMode roundingMode) {
        // With HALF_UP and scale 2, 12.345 becomes 12.35. UNNECESSARY throws ArithmeticException
        // whenever digits would be dropped.
        return money.setScale(scale, roundingMode);
    }

    /**
     * 保留两位小数位的字符串
     */
    public static String toMoneyString(BigDecimal money) {
        return toPlainString(money, 2, RoundingConfig.roundingMode);
    }

    /**
     * 按默认取舍方式保留指定位数的字符串
     */
    public static String toPlainString(BigDecimal money, int scale) {
        return toPlainString(money, scale, RoundingConfig.roundingMode);
    }

    /**
     * 按指定取舍方式保留指定位数的字符串
     */
    public static String toPlainString(BigDecimal money, int scale, RoundingMode roundingMode) {
        // toPlainString never uses exponent notation. For example, 1E+3 at scale 2 prints as
        // "1000.00".
        return money.setScale(scale, roundingMode).toPlainString();
    }

    public static String toPlainString2(BigDecimal money, int scale, RoundingMode roundingMode) {
        return toPlainString(money, scale, roundingMode);
    }

    public static String toPlainString3(BigDecimal money, int scale) {
        return toPlainString(money, scale);
    }

    public static String formatPlain(BigDecimal money, int scale) {
        return toPlainString(money, scale);
    }

    /**
     * 保留两位小数位的字符串
     */
    public static String format(BigDecimal money) {
        return toMoneyString(money);
    }
}

/*
 * Static payment-collection settings filled by load from config values read through DeptLookup.
 * Call load before the mode queries: until then payMode is "1", percent mode is off and
 * isNormalMode reports true. Percent mode needs payMode "2" together with a number from 1 to 100,
 * while fixed mode only checks payMode "3".
 */
package com.raldelor.android.pos.db.business.pay;

import android.text.TextUtils;

import java.math.BigDecimal;

import unnamed.DeptLookup;

/**
 * 收款方式
 */
public class PayModeConfig {

    /**
     * 收款模式
     * 2：百分比缩小模式
     * 3：缩小金额模式
     * 其他：普通模式
     */
    public static String payMode = "1";


    /**
     * 百分比数值
     */
    public static BigDecimal payModeValue = BigDecimal.ZERO;

    /**
     * 配置的数值
     */
    public static int payModeNumber = 0;

    public static boolean featureEnabled = false;

    /**
     * 系统启动加载配置
     */
    public static void load() {
        featureEnabled = TextUtils.equals(DeptLookup.getConfig("023", "0"), "1");

        payMode = DeptLookup.getConfig("118", "1");
        payModeValue = BigDecimal.ZERO;
        payModeNumber = DeptLookup.getConfigInt("118");

        // Only 1 to 100 sets payModeValue; for example 50 gives 50, while 0 or 150 leave it at
        // zero.
        if (payModeNumber > 0 && payModeNumber <= 100) {
            payModeValue = new BigDecimal(payModeNumber);
        }
        percentModeEnabled = TextUtils.equals(payMode, "2")
                && payModeNumber > 0 && payModeNumber <= 100;
    }

    private static boolean percentModeEnabled = false;

    /**
     * 百分比模式
     *
     * @return
     */
    public static boolean isPercentMode() {
        return percentModeEnabled;
    }

    public static boolean isNormalMode() {
        // Covers any mode that is neither fixed nor percent, including "2" with a number out of
        // range.
        return !isFixedMode() && !isPercentMode();
    }

    /**
     * 缩小金额模式
     *
     * @return
     */
    public static boolean isFixedMode() {
        return TextUtils.equals(payMode, "3");
    }

}

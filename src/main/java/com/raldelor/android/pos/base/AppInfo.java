/*
 * Static fields only: version and buildVersion stay empty until they are set, and PERCENT_FACTOR
 * is DisplayHelper's HUNDRED.
 */
package com.raldelor.android.pos.base;

import java.math.BigDecimal;

/**
 * Screen metrics (from DisplayHelper) and the app version, filled in by DinnerApplication.
 */
public class AppInfo extends DisplayHelper {

    /**
     * 百分比系数
     */
    public static final BigDecimal PERCENT_FACTOR = HUNDRED;

    public static String version = "";

    public static String buildVersion = "";
}

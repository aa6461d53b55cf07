/*
 * Static decimal-place and rounding-mode settings read per shop by loadRoundingConfig, each
 * through NumberParser with its own fallback value.
 */
package com.raldelor.android.pos.db.business.pay;

import java.math.RoundingMode;

import unnamed.DeptLookup;
import unnamed.NumberParser;

/**
 *  金额保留小数位数、舍入规则配置
 */
public class RoundingConfig {
    public static int priceDecimals = 2;
    public static int priceDecimalsAlt = 2;  // 配置110为2时取priceDecimals
    public static RoundingMode roundingMode = RoundingMode.HALF_UP;

    public static int amountDecimals = 1;
    public static int modeHalfUp = 2;
    public static int modeFloor = 3;
    private static int defaultRoundingType = 1;


    public static int defaultScale  = 2;

    public static void loadRoundingConfig(String shopID) {
        priceDecimals = NumberParser.parseIntOrDefault(DeptLookup.getConfigValue("115", shopID), 2);
        priceDecimalsAlt = NumberParser.parseIntOrDefault(DeptLookup.getConfigValue("111", shopID), 2);

        int mode = NumberParser.parseIntOrDefault(DeptLookup.getConfigValue("112", shopID), 2);
        // 1 picks HALF_UP, 2 FLOOR and 3 CEILING; any other value keeps the current mode, which is
        // HALF_UP until first set. The fallback 2 therefore gives FLOOR.
        switch (mode) {
            case 1:
                roundingMode = RoundingMode.HALF_UP;
                break;
            case 2:
                roundingMode = RoundingMode.FLOOR;
                break;
            case 3:
                roundingMode = RoundingMode.CEILING;
                break;
            default:
                // nothing todo
                break;
        }
        // Must follow the read of key 111: when key 110 parses to 2, priceDecimalsAlt takes
        // priceDecimals, for example 3 from key 115; otherwise the value from 111 stays.
        priceDecimalsAlt = (NumberParser.parseIntOrDefault(DeptLookup.getConfigValue("110", shopID), 1) == 2) ? priceDecimals : priceDecimalsAlt;
    }

}

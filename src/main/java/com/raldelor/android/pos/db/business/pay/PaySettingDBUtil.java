/*
 * Loads the rounding settings for the given shop first, then the pay mode, which takes no shop id.
 */
package com.raldelor.android.pos.db.business.pay;

/**
 * Loads the shop's payment settings (rounding and pay mode) from its stored parameters.
 */
public class PaySettingDBUtil {

    public static void init(String shopGuid) {
        RoundingConfig.loadRoundingConfig(shopGuid);
        PayModeConfig.load();
    }
}

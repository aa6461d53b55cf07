/*
 * Reads price decimal places and the rounding mode from ConfigProvider keys into static
 * RoundingConfig fields, with 2 or 1 passed as defaults.
 */
package unnamed;

import com.raldelor.android.pos.db.business.pay.RoundingConfig;

import java.math.RoundingMode;

public class PayConfigLoader {
    /**
     * 加载支付相关的配置
     *
     * @param orderid
     */
    public static void loadPayConfig(String orderid) {

        RoundingConfig.priceDecimals = NumberParser.parse(ConfigProvider.get("115", "2"), 2);
        RoundingConfig.priceDecimalsAlt = NumberParser.parse(ConfigProvider.get("111", "2"), 2);
        int cd = NumberParser.parse(ConfigProvider.get("112", "2"), 2);
        // Codes 1 to 3 pick half-up, floor or ceiling; any other code leaves the previous mode in
        // place.
        switch (cd) {
            case 1:
                RoundingConfig.roundingMode = RoundingMode.HALF_UP;
                break;
            case 2:
                RoundingConfig.roundingMode = RoundingMode.FLOOR;
                break;
            case 3:
                RoundingConfig.roundingMode = RoundingMode.CEILING;
                break;
        }
        // Must run after both decimal settings load: a value of 2 under key 110 copies
        // priceDecimals, for example 3, into priceDecimalsAlt; any other value keeps the value
        // read from key 111.
        RoundingConfig.priceDecimalsAlt = NumberParser.parse(ConfigProvider.get("110", "1"), 1) == 2
                ? RoundingConfig.priceDecimals : RoundingConfig.priceDecimalsAlt;
    }
}

package standin.bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static standin.bizcenter.BizCenterStandIn.route;

/**
 * Settings routes (business-center stand-in): the station's shop registration and the sold-out dishes.
 */
class SettingRoutes {

    /** sold-out dish units (SellOutModel fields) */
    static final JSONArray soldOut = new JSONArray();

    static void reset() {
        soldOut.clear();
    }

    static void register() {
        route("bizsync/bindShop", (p, h) -> {
            if (!BizCenterStandIn.shopId.equals(p.getString("shopID"))) {
                throw new BizCenterStandIn.Refusal(3, "门店号不符");
            }
            return null;
        });
        route("ordersync/getSellOut", (p, h) -> new JSONObject().fluentPut("dataList", soldOut).fluentPut("dataViewLiest", new JSONArray()));
    }
}

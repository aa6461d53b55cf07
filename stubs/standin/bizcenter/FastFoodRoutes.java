package standin.bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static standin.bizcenter.BizCenterStandIn.route;

/**
 * Fast-food routes (business-center stand-in): the open fast-food orders of the day (FastFoodSimpInfo
 * fields plus businessDate and fsBillSourceId), listed by business date and bill source.
 */
class FastFoodRoutes {

    /** order id -> the open fast-food order */
    static final Map<String, JSONObject> fastOrders = new LinkedHashMap<>();

    static void reset() {
        fastOrders.clear();
    }

    static void register() {
        route("fastfood/fastFoodOrderList", (p, h) -> {
            JSONArray list = new JSONArray();
            for (JSONObject order : fastOrders.values()) {
                String source = p.getString("fsBillSourceId");
                if (order.getString("businessDate").equals(p.getString("businessDate"))
                        && (source == null || source.isEmpty() || source.equals(order.getString("fsBillSourceId")))) {
                    list.add(order);
                }
            }
            return new JSONObject().fluentPut("fastFoodSimpInfoList", list);
        });
    }
}

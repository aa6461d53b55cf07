package standin.bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderModel;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.util.LinkedHashMap;
import java.util.Map;

import static standin.bizcenter.BizCenterStandIn.route;

/**
 * Fast-food routes (business-center stand-in): the open fast-food orders of the day (FastFoodSimpInfo
 * fields plus businessDate and fsBillSourceId), listed by business date and bill source; an order
 * opens from {@link Orders} (a takeaway accepted from a platform is one of them).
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
        // 打开一张快餐单：业务中心的订单(Orders)以快餐单的样子给出
        route("fastfood/optOrderCacheById", (p, h) -> {
            OrderCache order = Orders.order(p.getString("orderId"));
            FastOrderModel model = new FastOrderModel();
            model.orderId = order.orderID;
            model.mealNumber = fastOrders.get(order.orderID).getString("mealNumber");
            model.billSourceId = order.fsBillSourceId;
            model.billSourceName = fastOrders.get(order.orderID).getString("fsBillSourceName");
            model.thirdOrderId = order.thirdOrderId;
            model.thirdOrderType = order.thirdOrderType;
            model.orderSeqModels = order.seqList;
            model.orderSeqId = order.seqList.size() + 1;
            model.totalPrice = order.totalPrice;
            return new JSONObject().fluentPut("fastOrderModel", model).fluentPut("menuItems", order.originMenuList);
        });
    }
}

package standin.bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.connect.business.fastfood.BactchReturnDishesForFastFoodResponse;
import com.raldelor.android.pos.connect.business.fastfood.OnlyOrderMenuItemsResponse;
import com.raldelor.android.pos.connect.business.fastfood.StartFastFoodOrderResponse;
import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderModel;
import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderynamicDMode;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.VoidMenuItemModel;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.TempOrderDishesCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.bizcenter.BizCenterStandIn.route;

/**
 * Fast-food routes (business-center stand-in): fast-food orders are orders of {@link Orders} without a
 * table, carrying their bill source (tbbillsource) and meal number. Starting one gives it the next number of
 * the day's meal-number sequence (the station may send its own with the dishes); the open ones are listed
 * by business date and bill source; a station locks the order it shows (another station is refused until it
 * unlocks; an order unlocked without a dish is dropped); dishes sent are a round of the order with their make
 * tickets (PrintRoutes.kitchenTicket), dishes written before paying are a round without tickets; a void
 * returns portions of a dish sent, with a void ticket.
 */
class FastFoodRoutes {

    /** order id -> the station (host) that holds its lock */
    static final Map<String, String> locks = new HashMap<>();
    static int lastMealNumber;

    static void reset() {
        locks.clear();
        lastMealNumber = 0;
    }

    /** The order as the fast-food pages read it. */
    static FastOrderModel model(OrderCache order) {
        FastOrderModel m = new FastOrderModel();
        m.orderId = order.orderID;
        m.orderSeqModels = order.seqList;
        m.orderSeqId = order.seqList.size() + 1;
        m.mealNumber = order.mealNumber;
        m.personNumber = order.personNum;
        m.billSourceId = order.fsBillSourceId;
        m.billSourceName = sourceName(order.fsBillSourceId);
        m.thirdOrderId = order.thirdOrderId;
        m.thirdOrderType = order.thirdOrderType;
        m.totalPrice = order.totalPrice;
        m.sectionId = order.currentSectionID;
        m.isMember = order.isMember;
        m.memberInfoS = order.memberInfoS;
        m.fsDiscountCutId = order.selectOrderDiscountCut == null ? "" : order.selectOrderDiscountCut.fsDiscountId;
        return m;
    }

    static String sourceName(String sourceId) {
        JSONObject source = BizCenterStandIn.row("select fsBillSourceName from tbbillsource where fsBillSourceId = ? and fiStatus = '1'", sourceId);
        if (source == null) {
            throw new BizCenterStandIn.Refusal(3, "账单来源不存在");
        }
        return source.getString("fsBillSourceName");
    }

    static StartFastFoodOrderResponse opened(OrderCache order) {
        StartFastFoodOrderResponse r = new StartFastFoodOrderResponse();
        r.fastOrderModel = model(order);
        r.menuItems = new ArrayList<>(order.originMenuList);
        return r;
    }

    /** Adds the dishes as the order's next round (the meal number sent with them kept); make tickets if made. */
    static OnlyOrderMenuItemsResponse addDishes(JSONObject p, JSONObject h, boolean make) {
        OrderCache order = Orders.order(p.getString("orderId"));
        TempOrderDishesCache temp = new TempOrderDishesCache();
        temp.tempSelectedMenuList = p.getJSONArray("menuItemList").toJavaList(MenuItem.class);
        String mealNumber = p.getString("mealNumber");
        if (mealNumber != null && !mealNumber.isEmpty()) {
            order.mealNumber = mealNumber;
        }
        Orders.addDishes(order, temp, h.getString("us"), h.getString("hd"));
        OnlyOrderMenuItemsResponse r = new OnlyOrderMenuItemsResponse();
        if (make) {
            JSONArray dishes = new JSONArray();
            for (MenuItem item : temp.tempSelectedMenuList) {
                dishes.add(new JSONObject().fluentPut("fsItemName", item.name).fluentPut("fdSaleQty", item.menuBiz.buyNum)
                        .fluentPut("fsOrderUint", item.currentUnit.fsOrderUint));
            }
            r.printTaskIds.addAll(PrintRoutes.kitchenTicket(h.getString("hd"), order.orderID, sourceName(order.fsBillSourceId), order.personNum,
                    dishes, Orders.userName(h.getString("us")), order.mealNumber));
        }
        r.fastOrderModel = model(order);
        r.menuItemList = order.originMenuList;
        return r;
    }

    static void register() {
        route("fastfood/startFastFoodOrder", (p, h) -> {
            String source = p.getString("fsBillSourceId");
            sourceName(source);
            OrderCache order = Orders.create(h.getString("us"), h.getString("hd"));
            order.fsBillSourceId = source;
            order.mealNumber = String.valueOf(++lastMealNumber);
            order.personNum = 1;
            Orders.save(order);
            return opened(order);
        });
        route("fastfood/optOrderCacheById", (p, h) -> opened(Orders.order(p.getString("orderId"))));
        route("fastfood/fastFoodOrderList", (p, h) -> {
            JSONArray list = new JSONArray();
            String source = p.getString("fsBillSourceId");
            for (OrderCache order : Orders.orders.values()) {
                if (!order.fsBillSourceId.isEmpty() && order.orderStatus == 1 && order.businessDate.equals(p.getString("businessDate"))
                        && (source == null || source.isEmpty() || source.equals(order.fsBillSourceId))) {
                    list.add(new JSONObject().fluentPut("order_id", order.orderID).fluentPut("create_time", order.createTime)
                            .fluentPut("fsBillSourceName", sourceName(order.fsBillSourceId)).fluentPut("mealNumber", order.mealNumber));
                }
            }
            return new JSONObject().fluentPut("fastFoodSimpInfoList", list);
        });
        route("fastfood/lockOrder", (p, h) -> {
            String orderId = Orders.order(p.getString("orderId")).orderID;
            String holder = locks.get(orderId);
            if (holder != null && !holder.equals(h.getString("hd"))) {
                throw new BizCenterStandIn.Refusal(3, "订单正在站点" + holder + "上操作");
            }
            locks.put(orderId, h.getString("hd"));
            return null;
        });
        route("fastfood/unlockOrder", (p, h) -> {
            String orderId = p.getString("orderId");
            if (h.getString("hd").equals(locks.get(orderId))) {
                locks.remove(orderId);
                if (Orders.order(orderId).originMenuList.isEmpty()) {
                    Orders.orders.remove(orderId);
                }
            }
            return null;
        });
        // the pay page changes the meal number
        route("fastfood/changeMealNumber", (p, h) -> {
            OrderCache order = Orders.order(p.getString("orderId"));
            order.mealNumber = p.getString("mealNumber");
            Orders.save(order);
            return null;
        });
        route("fastfood/onlyOrderMenuItems", (p, h) -> addDishes(p, h, true));
        route("fastfood/menuItemsInsertToSellDB", (p, h) -> addDishes(p, h, false));
        route("fastfood/batchReturnDishesForFastFood", (p, h) -> {
            OrderCache order = Orders.order(p.getString("orderId"));
            List<VoidMenuItemModel> voids = p.getJSONArray("voidMenuItemModels").toJavaList(VoidMenuItemModel.class);
            Orders.voidDishes(order, voids);
            BactchReturnDishesForFastFoodResponse r = new BactchReturnDishesForFastFoodResponse();
            for (VoidMenuItemModel v : voids) {
                MenuItem item = OrderRoutes.dish(order, v.fsseq);
                r.printNoList.add(PrintRoutes.voidTicket(h.getString("hd"), order.orderID, sourceName(order.fsBillSourceId), order.mealNumber,
                        new JSONObject().fluentPut("fsItemName", item.name).fluentPut("fdBackQty", v.fdbackqty).fluentPut("fsOrderUint", item.currentUnit.fsOrderUint),
                        Orders.userName(h.getString("us"))));
            }
            r.menuItemList = order.originMenuList;
            r.fastOrderynamicDMode = new FastOrderynamicDMode();
            r.fastOrderynamicDMode.count = order.totalCount.intValue();
            r.fastOrderynamicDMode.totalAmt = order.totalPrice;
            return r;
        });
    }
}

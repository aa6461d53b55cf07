package standin.bizcenter;

import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.VoidMenuItemModel;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.OrderDBUtil;
import com.raldelor.android.pos.db.business.order.OrderSeqModel;
import com.raldelor.android.pos.db.business.order.TempOrderDishesCache;
import com.raldelor.android.pos.db.business.pay.PaySession;
import com.raldelor.android.pos.db.business.pay.PaySessionDBUtil;
import com.raldelor.android.pos.db.business.table.TableStatusBean;
import com.raldelor.android.sqlite.base.SqlQueryExecutor;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.push.LocalPushStandIn;
import unnamed.PayUtils;

/**
 * The business center's order state (stand-in), the one place that every route group working on
 * dinner orders reads and changes, in the app's own shapes:
 * - {@link #orders}: order id -> OrderCache. Its dishes are originMenuList (MenuItem with currentUnit
 *   and menuBiz: buyNum/voidNum/giftNum, price, totalPrice, orderSeqID, fiItemMakeState ...), each send
 *   a round in seqList; totals (totalCount, totalMenuPrice, totalPrice) by OrderCache.reCalcAllByAll.
 *   Every change is also written to order_cache (OrderDBUtil), as the business center keeps it.
 * - {@link #tables}: table id -> TableStatusBean (TableBizModel): fsmtablesteid "1" free / "2" ordered,
 *   fssellno = the open order, fiCustSum guests, fdExpAmt amount, lockedStatus/lockedUserID a lock.
 *   Each change of a table's order is pushed to the stations (dinnerTables/requestDataFromBiz): their tables tab refreshes.
 * - a takeaway accepted from a platform ({@link #takeout}) is an order with no table (fiSellType 2).
 * - {@link #bills}: order id -> PaySession, the bill's payments (PayModel rows, seq, left to pay), made and
 *   recomputed by the app's PayUtils and kept in order_pay_cache (PaySessionDBUtil); a paid order keeps
 *   orderStatus 3 in {@link #orders}, its table is free.
 * Use {@link #table}, {@link #orderOfTable}, {@link #open}, {@link #addDishes}, {@link #save}, {@link #close},
 * {@link #bill}, {@link #saveBill}.
 * Fast-food orders (FastFoodRoutes) are orders here too, of no table ("" fsmtableid) and with fsBillSourceId:
 * {@link #create}, then the same helpers ({@link #voidDishes} also for dinner).
 */
public class Orders {

    public static final Map<String, OrderCache> orders = new LinkedHashMap<>();
    public static final Map<String, TableStatusBean> tables = new LinkedHashMap<>();
    public static final Map<String, PaySession> bills = new LinkedHashMap<>();
    private static int nextOrderNo;

    static void reset() {
        orders.clear();
        tables.clear();
        bills.clear();
        nextOrderNo = 1;
        SqlQueryExecutor.getDatabase("posclientdb.sqlite").delete("order_cache", null, null);
        SqlQueryExecutor.getDatabase("posclientdb.sqlite").delete("order_pay_cache", null, null);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The live state of a table of the client DB; a free one when nothing happened on it. */
    public static TableStatusBean table(String tableId) {
        if (tableId.isEmpty()) {
            // a fast-food order has no table: a free one that nothing keeps
            return new TableStatusBean();
        }
        TableStatusBean s = tables.get(tableId);
        if (s == null) {
            s = new TableStatusBean();
            s.fsmtableid = tableId;
            com.alibaba.fastjson.JSONObject row = BizCenterStandIn.row("select fsmareaid from tbmtable where fsmtableid = ?", tableId);
            if (row == null) {
                throw new BizCenterStandIn.Refusal(3, "桌台不存在");
            }
            s.fsmareaid = row.getString("fsmareaid");
            tables.put(tableId, s);
        }
        return s;
    }

    public static OrderCache orderOfTable(String tableId) {
        return orders.get(table(tableId).fssellno);
    }

    public static OrderCache order(String orderId) {
        OrderCache order = orders.get(orderId);
        if (order == null) {
            throw new BizCenterStandIn.Refusal(3, "订单不存在");
        }
        return order;
    }

    /** Opens the temp order's table with a new order holding its dishes as round 1. */
    public static OrderCache open(TempOrderDishesCache temp, String userId, String hostId) {
        TableStatusBean table = table(temp.fsmtableid);
        if (orders.containsKey(table.fssellno)) {
            throw new BizCenterStandIn.Refusal(7, "桌台已被开台");
        }
        OrderCache order = new OrderCache();
        order.orderID = String.valueOf(10000 + nextOrderNo++);
        order.shopID = BizCenterStandIn.shopId;
        order.businessDate = LoginRoutes.businessDate;
        order.createTime = now();
        order.orderStatus = 1;
        order.personNum = temp.personNum;
        order.fsmareaid = temp.fsmareaid;
        order.fsmtableid = temp.fsmtableid;
        order.fsmtablename = temp.fsmtablename;
        order.currentHostID = hostId;
        order.currentSectionID = temp.currentSectionID;
        order.waiterID = userId;
        order.waiterName = userName(userId);
        addDishes(order, temp, userId, hostId);
        table.fsmtablesteid = "2";
        table.fsopenhstime = order.createTime;
        table.fsopenusername = order.waiterName;
        table.fssellno = order.orderID;
        orders.put(order.orderID, order);
        return order;
    }

    /** Adds the temp order's dishes to the order as its next round. */
    public static void addDishes(OrderCache order, TempOrderDishesCache temp, String userId, String hostId) {
        if (temp.tempSelectedMenuList == null || temp.tempSelectedMenuList.isEmpty()) {
            throw new BizCenterStandIn.Refusal(3, "没有要下单的菜品");
        }
        OrderSeqModel seq = new OrderSeqModel();
        seq.seqNo = order.seqList.size() + 1;
        seq.seqStatus = 2;
        seq.createTime = now();
        seq.createWaiterID = userId;
        seq.createWaiterName = userName(userId);
        seq.createHostID = hostId;
        order.seqList.add(seq);
        for (MenuItem item : temp.tempSelectedMenuList) {
            item.menuBiz.orderSeqID = seq.seqNo;
            // 点菜方式：下单的菜为 1(点菜)，除非另有
            item.menuBiz.menuSellType = item.menuBiz.menuSellType == 0 ? 1 : item.menuBiz.menuSellType;
            order.originMenuList.add(item);
        }
        save(order);
    }

    /** A new order of no table (fast food), numbered as the table orders are. */
    public static OrderCache create(String userId, String hostId) {
        OrderCache order = new OrderCache();
        order.orderID = String.valueOf(10000 + nextOrderNo++);
        order.shopID = BizCenterStandIn.shopId;
        order.businessDate = LoginRoutes.businessDate;
        order.createTime = now();
        order.orderStatus = 1;
        order.currentHostID = hostId;
        order.waiterID = userId;
        order.waiterName = userName(userId);
        orders.put(order.orderID, order);
        return order;
    }

    /**
     * A takeaway accepted from a platform (net / WeChat order): an order of no table (fiSellType 2) under the
     * takeaway bill source ("2") with the day's next meal number, the platform's order no. and kind
     * (thirdOrderId / thirdOrderType), its dishes (if any) as round 1.
     */
    public static OrderCache takeout(String thirdOrderId, int thirdOrderType, TempOrderDishesCache temp, String userId) {
        OrderCache order = create(userId, "");
        order.fiSellType = 2;
        order.thirdOrderId = thirdOrderId;
        order.thirdOrderType = thirdOrderType;
        order.fsBillSourceId = "2";
        order.mealNumber = String.valueOf(++FastFoodRoutes.lastMealNumber);
        if (temp.tempSelectedMenuList.isEmpty()) {
            save(order);
        } else {
            addDishes(order, temp, userId, "");
        }
        return order;
    }

    /** Voids the given portions of the order's dishes (refused beyond what is left) and saves the order. */
    public static void voidDishes(OrderCache order, java.util.List<VoidMenuItemModel> voids) {
        for (VoidMenuItemModel v : voids) {
            MenuItem item = OrderRoutes.dish(order, v.fsseq);
            if (item.menuBiz.voidNum.add(v.fdbackqty).compareTo(item.menuBiz.buyNum) > 0) {
                throw new BizCenterStandIn.Refusal(3, item.name + "退菜数量超过点菜数量");
            }
            item.menuBiz.voidNum = item.menuBiz.voidNum.add(v.fdbackqty);
            item.menuBiz.voidUserID = v.fsbackuserid;
            item.menuBiz.voidUserName = v.fsbackusername;
            item.menuBiz.voidReson = v.fsbackreason;
            item.menuBiz.voidTime = now();
        }
        save(order);
    }

    /** Recomputes the order's totals, the table's amount and guests, and keeps the order in order_cache. */
    public static void save(OrderCache order) {
        order.reCalcAllByAll();
        if (order.fsmtableid.isEmpty()) {
            // 外卖单没有桌台
            OrderDBUtil.saveOrderCache(order.orderID, order);
            return;
        }
        TableStatusBean table = table(order.fsmtableid);
        table.fdExpAmt = order.totalPrice;
        table.fiCustSum = order.personNum;
        OrderDBUtil.saveOrderCache(order.orderID, order);
        LocalPushStandIn.push("dinnerTables/requestDataFromBiz");
    }

    /** Frees the order's table (the order is paid or moved away). */
    public static void close(OrderCache order) {
        if (order.fsmtableid.isEmpty()) {
            return;
        }
        TableStatusBean table = table(order.fsmtableid);
        if (order.orderID.equals(table.fssellno)) {
            tables.remove(order.fsmtableid);
            LocalPushStandIn.push("dinnerTables/requestDataFromBiz");
        }
    }

    /** The kitchen tickets (PrintRoutes.kitchenTicket) of the dishes just sent to the order; their task numbers. */
    static List<Integer> kitchenTicket(OrderCache order, List<MenuItem> sent, JSONObject head) {
        JSONArray dishes = new JSONArray();
        for (MenuItem item : sent) {
            dishes.add(new JSONObject().fluentPut("fsItemName", item.name).fluentPut("fsOrderUint", item.currentUnit.fsOrderUint)
                    .fluentPut("fdSaleQty", item.menuBiz.buyNum.stripTrailingZeros().toPlainString()));
        }
        return PrintRoutes.kitchenTicket(head.getString("hd"), order.orderID, order.fsmtablename, order.personNum, dishes, userName(head.getString("us")));
    }

    /**
     * The order's bill, made on first use (bill number = order number, the order's cuts as payments) and
     * brought up to the order's current amounts: priceLeftToPay = total - what the payments cover.
     */
    public static PaySession bill(OrderCache order, String userId, String hostId) {
        if (order.orderStatus == 3) {
            throw new BizCenterStandIn.Refusal(3, "该账单已结账");
        }
        PaySession bill = PayUtils.initPaySession(bills.get(order.orderID), order, Integer.parseInt(order.orderID), hostId, userId, userName(userId));
        bills.put(order.orderID, bill);
        return bill;
    }

    /** Recomputes what is left to pay and keeps the bill in order_pay_cache. */
    public static void saveBill(OrderCache order, PaySession bill) {
        PayUtils.updatePriceLeftToPay(bill, order.optTotalPrice());
        PaySessionDBUtil.savePaySession(order.orderID, bill);
    }

    static String userName(String userId) {
        com.alibaba.fastjson.JSONObject user = BizCenterStandIn.row("select fsUserName from tbuser where fsUserId = ?", userId);
        return user == null ? "" : user.getString("fsUserName");
    }
}

package standin.bizcenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.db.business.MenuitemDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.UnitModel;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.TempOrderDishesCache;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.cloud.CloudStandIn;
import unnamed.MenuItemDao;

import static standin.bizcenter.BizCenterStandIn.route;

/**
 * Message-centre routes (business-center stand-in): the order, pay and system messages the business
 * center keeps (seeded from shop.json "messages"), the net and WeChat orders it pulls from the cloud
 * (those the cloud stand-in got after this start), accepting/refusing them, delivery and notices.
 * An accepted order is kept in {@link #acceptedOrders} and lands as a takeaway order of the business
 * center ({@link Orders#takeout}), listed with the fast-food orders; a platform dish that no menu item
 * answers stays unmapped until thirdOrder/mappingThirdOrderMenu maps it ({@link #dishMappings}).
 */
public class MessageRoutes {

    static final List<JSONObject> orderMessages = new ArrayList<>();
    static final List<JSONObject> payMessages = new ArrayList<>();
    static final List<JSONObject> systemMessages = new ArrayList<>();
    /** orderId / fsorderno -> the order as accepted (the order it lands as) */
    public static final Map<String, JSONObject> acceptedOrders = new LinkedHashMap<>();
    /** a platform's dish name -> fsItemId of the menu item it was mapped to */
    static final Map<String, String> dishMappings = new LinkedHashMap<>();
    /** notices (NoticeDBModel fields), newest last; unAlert 1 once the station closed its popup */
    public static final List<JSONObject> notices = new ArrayList<>();
    /** cloud orders before this start belong to earlier runs */
    private static int netSeen;
    private static int wechatSeen;

    static void reset() {
        JSONObject seed = BizCenterStandIn.seed.getJSONObject("messages");
        copy(orderMessages, seed.getJSONArray("order"));
        copy(payMessages, seed.getJSONArray("pay"));
        copy(systemMessages, seed.getJSONArray("system"));
        acceptedOrders.clear();
        dishMappings.clear();
        notices.clear();
        netSeen = CloudStandIn.netOrders().size();
        wechatSeen = CloudStandIn.wechatOrders().size();
    }

    /** A pay message arriving (as the cloud pushes it to the business center). */
    public static void addPayMessage(JSONObject message) {
        payMessages.add(message);
    }

    private static void copy(List<JSONObject> to, JSONArray from) {
        to.clear();
        for (Object o : from) {
            to.add(((JSONObject) o).clone());
        }
    }

    static List<JSONObject> netOrders() {
        List<JSONObject> all = CloudStandIn.netOrders();
        return new ArrayList<>(all.subList(Math.min(netSeen, all.size()), all.size()));
    }

    static List<JSONObject> wechatOrders() {
        List<JSONObject> all = CloudStandIn.wechatOrders();
        return new ArrayList<>(all.subList(Math.min(wechatSeen, all.size()), all.size()));
    }

    /** UnDealCountMessageModel: what is still waiting for a hand */
    static JSONObject unDealt() {
        int orders = 0;
        int pays = 0;
        int net = 0;
        int wechat = 0;
        for (JSONObject m : orderMessages) {
            orders += m.getIntValue("businessStatus") == 0 ? 1 : 0;
        }
        for (JSONObject m : payMessages) {
            pays += m.getIntValue("businessStatus") == 0 ? 1 : 0;
        }
        for (JSONObject o : netOrders()) {
            int status = o.getIntValue("orderStatus");
            net += (status == 0 && o.getIntValue("bizType") == 4) || (status == 1 && o.getIntValue("bizType") != 4) ? 1 : 0;
        }
        for (JSONObject o : wechatOrders()) {
            wechat += o.getIntValue("fistatus") == 0 ? 1 : 0;
        }
        return new JSONObject().fluentPut("orderUndealCount", orders).fluentPut("payUndealCount", pays)
                .fluentPut("netOrderCount", net).fluentPut("wechatOrderCount", wechat);
    }

    static JSONObject netOrder(String orderId) {
        for (JSONObject o : netOrders()) {
            if (o.getString("orderId").equals(orderId)) {
                return o;
            }
        }
        throw new BizCenterStandIn.Refusal(3001, "订单不存在");
    }

    static JSONObject wechatOrder(String orderNo) {
        for (JSONObject o : wechatOrders()) {
            if (o.getString("fsorderno").equals(orderNo)) {
                return o;
            }
        }
        throw new BizCenterStandIn.Refusal(3001, "订单不存在");
    }

    /**
     * An order is accepted once; it lands as a takeaway order (MEITUAN 1, KOUBEI 2, any other platform
     * 10000 third-party) with the platform's dishes, listed with the fast-food orders under its platform.
     */
    static OrderCache accept(String id, JSONObject order, String user, String thirdOrderId, String source, TempOrderDishesCache dishes) {
        if (acceptedOrders.containsKey(id)) {
            throw new BizCenterStandIn.Refusal(3002, "订单已接单，不能重复接单");
        }
        OrderCache landed = Orders.takeout(thirdOrderId, "MEITUAN".equals(source) ? 1 : "KOUBEI".equals(source) ? 2 : 10000, dishes, user);
        acceptedOrders.put(id, order.clone().fluentPut("acceptUser", user).fluentPut("orderID", landed.orderID));
        return landed;
    }

    /**
     * A platform's dish as a dish of the order, at the platform's price: the menu item of its name (or
     * of the item it was mapped to); one that no menu item answers is unmapped (menuBiz.config 0x02).
     */
    static MenuItem dish(String name, BigDecimal num, BigDecimal price) {
        String itemId = dishMappings.get(name);
        MenuitemDBModel row = SqliteQuery.queryModel("mwclient.sqlite", "select * from tbmenuitem where fiStatus = '1' and "
                + (itemId == null ? "fsItemName" : "fsItemId") + " = ?", MenuitemDBModel.class, itemId == null ? name : itemId);
        MenuItem item = row == null ? null : MenuItemDao.buildMenuItem(row, null);
        if (item == null) {
            item = new MenuItem();
            item.name = name;
            item.currentUnit = new UnitModel();
            item.currentUnit.fsOrderUint = "份";
        }
        item.init(0, false);
        item.menuBiz.buyNum = num;
        item.currentUnit.fdSalePrice = price;
        item.menuBiz.config |= item.fsItemId.isEmpty() ? 0x02 : 0;
        return item;
    }

    static void register() {
        route("message/ordersList", (p, h) -> new JSONObject().fluentPut("messageOrderBeanList", orderMessages).fluentPut("unDealCountMessageModel", unDealt()));
        route("message/payList", (p, h) -> new JSONObject().fluentPut("messagePayBeanList", payMessages).fluentPut("unDealCountMessageModel", unDealt()));
        route("message/systemList", (p, h) -> new JSONObject().fluentPut("messageSystemBeanList", systemMessages).fluentPut("unDealCountMessageModel", unDealt()));
        route("message/unDealCount", (p, h) -> new JSONObject().fluentPut("unDealCountMessageModel", unDealt()));
        route("message/updateMessageOrder", (p, h) -> {
            // msgId -1: every waiting message of the table
            boolean found = false;
            for (JSONObject m : orderMessages) {
                if (p.getIntValue("msgId") == -1 ? m.getString("mtableId").equals(p.getString("tableId")) && m.getIntValue("businessStatus") == 0
                        : m.getIntValue("msgId") == p.getIntValue("msgId")) {
                    m.fluentPut("businessStatus", p.getIntValue("businessStatus")).fluentPut("dealStatus", 1).fluentPut("readStatus", 1)
                            .fluentPut("updateUser", h.getString("us"));
                    found = true;
                }
            }
            if (!found && p.getIntValue("msgId") != -1) {
                throw new BizCenterStandIn.Refusal(3001, "消息不存在");
            }
            return null;
        });
        route("table/update_wxmsgflag", (p, h) -> {
            Orders.table(p.getString("fsmtableid")).fiwxmsgflag = p.getIntValue("fiwxmsgflag");
            return null;
        });
        // 外卖网单
        route("netOrder/ordersList", (p, h) -> new JSONObject().fluentPut("tempAppOrderList", netOrders()).fluentPut("unDealCountMessageModel", unDealt())
                .fluentPut("deliverySettingMap", BizCenterStandIn.seed.getJSONObject("deliverySettings")));
        route("netOrder/optTempAppOrderById", (p, h) -> new JSONObject().fluentPut("tempAppOrder", netOrder(p.getString("orderId")))
                .fluentPut("unDealCountMessageModel", unDealt()));
        route("netOrder/updateNetOrder", (p, h) -> {
            JSONObject order = netOrder(p.getString("orderId"));
            if (order.getIntValue("orderStatus") < 0) {
                throw new BizCenterStandIn.Refusal(3003, "订单已取消");
            }
            if (p.getIntValue("operation") == 1) {
                TempOrderDishesCache dishes = new TempOrderDishesCache();
                for (Object o : order.getJSONArray("orderDetailList") == null ? new JSONArray() : order.getJSONArray("orderDetailList")) {
                    JSONObject line = (JSONObject) o;
                    dishes.tempSelectedMenuList.add(dish(line.getString("itemName"), line.getBigDecimal("itemNum"), line.getBigDecimal("itemPrice")));
                }
                OrderCache landed = accept(order.getString("orderId"), order, h.getString("us"), order.getString("orderId"), order.getString("orderTakeawaySource"), dishes);
                order.put("localOrderNo", Integer.parseInt(landed.orderID));
                order.fluentPut("orderStatus", 2).fluentPut("diningStatus", 20);
            } else {
                if (acceptedOrders.containsKey(order.getString("orderId"))) {
                    throw new BizCenterStandIn.Refusal(3004, "订单已接单，不能拒单");
                }
                order.fluentPut("orderStatus", -2).fluentPut("diningStatus", -2).fluentPut("orderDesc", p.getString("reason"));
            }
            return new JSONObject().fluentPut("tempAppOrder", order).fluentPut("unDealCountMessageModel", unDealt());
        });
        route("netOrder/printNetorder", (p, h) -> {
            netOrder(p.getString("orderId")).fluentPut("printNumber", p.getString("receiptType"));
            return null;
        });
        // 配送：已接单的网单交给配送，配送中的可以取消
        route("delivery/createDelivery", (p, h) -> {
            JSONObject order = netOrder(p.getString("orderId"));
            JSONObject info = order.getJSONObject("deliveryInfo");
            if (!acceptedOrders.containsKey(order.getString("orderId")) || (info != null && info.getIntValue("mwDeliveryStatus") != -2)) {
                throw new BizCenterStandIn.Refusal(3005, "订单不能配送");
            }
            order.put("deliveryInfo", new JSONObject().fluentPut("orderId", order.getIntValue("orderId")).fluentPut("deliveryNo", "SF" + order.getString("orderId"))
                    .fluentPut("mwDeliveryStatus", 0).fluentPut("mwDeliveryStatusDesc", "待接单").fluentPut("deliveryCompany", "SF"));
            return new JSONObject().fluentPut("tempAppOrder", order).fluentPut("unDealCountMessageModel", unDealt());
        });
        route("delivery/cancelDelivery", (p, h) -> {
            JSONObject order = netOrder(p.getString("orderId"));
            JSONObject info = order.getJSONObject("deliveryInfo");
            if (info == null || info.getIntValue("mwDeliveryStatus") == -2 || info.getIntValue("mwDeliveryStatus") == 40) {
                throw new BizCenterStandIn.Refusal(3006, "没有可取消的配送");
            }
            info.fluentPut("mwDeliveryStatus", -2).fluentPut("mwDeliveryStatusDesc", "已取消");
            return new JSONObject().fluentPut("tempAppOrder", order).fluentPut("unDealCountMessageModel", unDealt());
        });
        // 微信外卖：状态 1 接单，4 商家拒单
        route("wechatOrder/ordersList", (p, h) -> new JSONObject().fluentPut("wechatOrderModelList", wechatOrders()).fluentPut("unDealCountMessageModel", unDealt()));
        route("wechatOrder/optWechatOrderById", (p, h) -> new JSONObject().fluentPut("wechatOrderModel", wechatOrder(p.getString("orderId")))
                .fluentPut("unDealCountMessageModel", unDealt()));
        route("wechatOrder/updateWechatOrder", (p, h) -> {
            JSONObject order = wechatOrder(p.getString("orderId"));
            if (order.getIntValue("fistatus") == 3 || order.getIntValue("fistatus") == 4) {
                throw new BizCenterStandIn.Refusal(3003, "订单已取消");
            }
            if (p.getIntValue("status") == 1) {
                TempOrderDishesCache dishes = new TempOrderDishesCache();
                for (Object o : order.getJSONArray("orderitem") == null ? new JSONArray() : order.getJSONArray("orderitem")) {
                    JSONObject line = (JSONObject) o;
                    dishes.tempSelectedMenuList.add(dish(line.getString("fsitemname"), line.getBigDecimal("fiitemnum"),
                            line.getBigDecimal("fdsubtotal").divide(line.getBigDecimal("fiitemnum"), 2, RoundingMode.HALF_UP)));
                }
                order.put("localOrderId", accept("wechat-" + order.getString("fsorderno"), order, h.getString("us"), order.getString("fsorderno"), "微信外卖", dishes).orderID);
            } else if (acceptedOrders.containsKey("wechat-" + order.getString("fsorderno"))) {
                throw new BizCenterStandIn.Refusal(3004, "订单已接单，不能拒单");
            }
            order.fluentPut("fistatus", p.getIntValue("status")).fluentPut("fsUpdateUserId", h.getString("us"));
            return new JSONObject().fluentPut("wechatOrderModel", order).fluentPut("unDealCountMessageModel", unDealt());
        });
        // 公告：全部(更新时间之后的)、最新一条未关闭的、关闭后不再提醒
        route("notice/allNotice", (p, h) -> {
            JSONArray list = new JSONArray();
            for (JSONObject n : notices) {
                if (n.getString("fsUpdateTime").compareTo(p.getString("fsUpdateTime") == null ? "" : p.getString("fsUpdateTime")) > 0) {
                    list.add(n);
                }
            }
            return new JSONObject().fluentPut("noticeDBModelList", list);
        });
        route("notice/lastNotice", (p, h) -> {
            JSONObject last = null;
            for (JSONObject n : notices) {
                last = n.getIntValue("unAlert") == 0 ? n : last;
            }
            return new JSONObject().fluentPut("noticeDBModel", last);
        });
        route("notice/unalert", (p, h) -> {
            for (JSONObject n : notices) {
                if (n.getIntValue("id") == p.getIntValue("id")) {
                    n.put("unAlert", p.getIntValue("unAlert"));
                }
            }
            return null;
        });
        // 三方订单的菜对应本地菜品：订单里 uniq 的那道菜换成所选菜品(数量、价格仍是平台的)，以后同名的菜也照此对应
        route("thirdOrder/mappingThirdOrderMenu", (p, h) -> {
            OrderCache order = Orders.order(p.getString("orderId"));
            for (int i = 0; i < order.originMenuList.size(); i++) {
                MenuItem old = order.originMenuList.get(i);
                if (old.menuBiz.uniq.equals(p.getString("uniq"))) {
                    dishMappings.put(old.name, JSON.parseObject(p.getString("menuItem")).getString("fsItemId"));
                    MenuItem mapped = dish(old.name, old.menuBiz.buyNum, old.currentUnit.fdSalePrice);
                    if (!mapped.menuBiz.itemMapping()) {
                        dishMappings.remove(old.name);
                        throw new BizCenterStandIn.Refusal(3007, "菜品不存在");
                    }
                    mapped.menuBiz.uniq = old.menuBiz.uniq;
                    mapped.menuBiz.orderSeqID = old.menuBiz.orderSeqID;
                    order.originMenuList.set(i, mapped);
                    Orders.save(order);
                    return new JSONObject().fluentPut("menuItem", mapped);
                }
            }
            throw new BizCenterStandIn.Refusal(3001, "订单中没有这道菜");
        });
        route("wechatOrder/orderAction", (p, h) -> {
            wechatOrder(p.getString("orderId"));
            return null;
        });
    }
}

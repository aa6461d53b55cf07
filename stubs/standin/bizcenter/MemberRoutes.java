package standin.bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.connect.business.bean.ChangeOrderWithMemberResponse;
import com.raldelor.android.pos.component.member.net.model.MemberCardModel;
import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoAndBindToOrderResponse;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;

import standin.cloud.CloudStandIn;

import static standin.bizcenter.BizCenterStandIn.route;

/**
 * Member routes (business-center stand-in): member lookup and third-party card binding, which the
 * business center asks the member cloud (CloudStandIn) for, a member bound to a dinner order (Orders),
 * and member slips (recharge, privilege), filed as print tasks to the cashier printer (PrintRoutes)
 * whose numbers the app hands to its print service.
 */
class MemberRoutes {

    static void reset() {
    }

    static void register() {
        route("ordersync/queryMemberInfo", (p, h) -> {
            JSONObject card = CloudStandIn.findMember(p.getString("number"));
            if (card == null) {
                throw new BizCenterStandIn.Refusal(2001, "会员卡不存在");
            }
            return new JSONObject().fluentPut("memberCardModel", card);
        });
        route("ordersync/thirdMemberBind", (p, h) -> {
            String refused = CloudStandIn.bindThirdCard(p.getString("thirdNumber"), p.getString("mwNumber"));
            if (refused != null) {
                throw new BizCenterStandIn.Refusal(2002, refused);
            }
            return null;
        });
        // a member bound to an open order (at member prices when asked) and off it again
        route("ordersync/queryAndBindMemberToOrder", (p, h) -> bindToOrder(p));
        route("ordersync/queryAndBindMemberToOrderForCode", (p, h) -> bindToOrder(p));
        route("ordersync/orderUnBindMenberInfo", (p, h) -> {
            OrderCache order = Orders.order(p.getString("orderId"));
            if (order.memberInfoS == null || !order.memberInfoS.card_no.equals(p.getString("cardNo"))) {
                throw new BizCenterStandIn.Refusal(2003, "订单未绑定该会员");
            }
            order.clearMember();
            pricesOf(order, false);
            ChangeOrderWithMemberResponse r = new ChangeOrderWithMemberResponse();
            r.orderCache = order;
            r.menuItemList = order.originMenuList;
            return r;
        });
        route("ordersync/printerMemberCharge", (p, h) -> printTask("report/memberCharge", "会员充值单", p, h));
        route("ordersync/printerMemberPrivate", (p, h) -> printTask("report/memberPrivate", "会员特权单", p, h));
    }

    private static QueryMemberInfoAndBindToOrderResponse bindToOrder(JSONObject p) {
        JSONObject card = CloudStandIn.findMember(p.getString("number"));
        if (card == null) {
            throw new BizCenterStandIn.Refusal(2001, "会员卡不存在");
        }
        OrderCache order = Orders.order(p.getString("orderId"));
        QueryMemberInfoAndBindToOrderResponse r = new QueryMemberInfoAndBindToOrderResponse();
        r.memberCardModel = card.toJavaObject(MemberCardModel.class);
        order.setMember(r.memberCardModel);
        pricesOf(order, p.getBooleanValue("isUsedMemberPrice"));
        r.orderCache = order;
        r.menuItemList = order.originMenuList;
        return r;
    }

    /** Each dish at its member price (where lower) or at its sale price; the order's totals anew. */
    private static void pricesOf(OrderCache order, boolean memberPrice) {
        for (MenuItem item : order.originMenuList) {
            item.calcTotal(memberPrice);
        }
        Orders.save(order);
    }

    /** Files the slip (its params, the shop and the print time) as a print task to the cashier printer and answers its number. */
    private static JSONObject printTask(String uri, String reportName, JSONObject slip, JSONObject head) {
        JSONObject data = slip.clone().fluentPut("Shop", BizCenterStandIn.row("select fsShopName from tbshop").getString("fsShopName")).fluentPut("PrintTime", Orders.now());
        int no = PrintRoutes.addTask(head.getString("hd"), uri, reportName, PrintRoutes.billPrinter, "", "", "", Orders.userName(head.getString("us")), data);
        return new JSONObject().fluentPut("printNoList", new JSONArray().fluentAdd(no));
    }
}

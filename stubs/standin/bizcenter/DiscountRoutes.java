package standin.bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.connect.business.discount.AllDiscountResponse;
import com.raldelor.android.pos.connect.business.discount.DiscountMenuItem;
import com.raldelor.android.pos.connect.business.discount.DoDiscountResponse;
import com.raldelor.android.pos.connect.business.discount.FastFoodDoDiscountResponse;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.util.ArrayList;
import java.util.List;

import static standin.bizcenter.BizCenterStandIn.route;
import static standin.bizcenter.BizCenterStandIn.rows;

/**
 * Discount routes (business-center stand-in) of the order screen's discount dialogs, over the order in
 * {@link Orders} and the shop's discounts (tbdiscount of the client DB): ficouponid 1 is a whole-order cut
 * of fdddv, any other a rate of fiDiscountRate percent off, which every dish that may be discounted
 * (config 0x10) may take. discount/doDiscount gives the chosen dishes the dialog's state (a rate, member
 * price, or a gift), the order its cut, after clearing every discount and gift first when asked; the
 * amounts are the dishes' own (MenuItem.calcTotal, OrderCache.reCalcAllByAll). discount/doDiscountForFastFood
 * does the same on a fast-food order (FastFoodRoutes.model hands its cut back as fsDiscountCutId).
 */
class DiscountRoutes {

    static void reset() {
    }

    static List<DiscountDBModel> discounts() {
        JSONArray rows = rows("select * from tbdiscount where fiStatus = '1' order by cast(fsDiscountId as integer)");
        return rows.toJavaList(DiscountDBModel.class);
    }

    /** The discount of that id; null for none (an empty id). */
    static DiscountDBModel discount(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (DiscountDBModel d : discounts()) {
            if (d.fsDiscountId.equals(id)) {
                return d;
            }
        }
        throw new BizCenterStandIn.Refusal(3, "折扣方案不存在");
    }

    static void register() {
        route("discount/queryAllDiscount", (p, h) -> {
            AllDiscountResponse r = new AllDiscountResponse();
            List<String> rateIds = new ArrayList<>();
            for (DiscountDBModel d : discounts()) {
                if (d.ficouponid == 1) {
                    r.discountCutList.add(d);
                } else {
                    r.discountList.add(d);
                    rateIds.add(d.fsDiscountId);
                }
            }
            for (DiscountMenuItem item : p.getJSONArray("menuList").toJavaList(DiscountMenuItem.class)) {
                if ((item.config & 0x10) == 0x10) {
                    r.menuItemAndDiscountMap.put(item.uniq + "_" + item.fiOrderUintCd, rateIds);
                }
                r.canGift |= (item.config & 0x08) == 0x08;
            }
            OrderCache order = Orders.orders.get(p.getString("orderId"));
            r.isMember = order != null && order.isMember;
            return r;
        });
        route("discount/doDiscount", (p, h) -> {
            String orderId = p.getString("fsSellNo");
            OrderCache order = orderId == null || orderId.isEmpty() ? null : Orders.order(orderId);
            DoDiscountResponse r = new DoDiscountResponse();
            r.orderCache = order;
            if (p.getJSONArray("menuList") != null) {
                r.tempMenu = p.getJSONArray("menuList").toJavaList(MenuItem.class);
            }
            apply(order, r.tempMenu, p, h);
            return r;
        });
        // the fast-food order page: the order's own dishes only (unsent ones are not the business center's yet)
        route("discount/doDiscountForFastFood", (p, h) -> {
            apply(Orders.order(p.getString("orderId")), new ArrayList<>(), p, h);
            return new FastFoodDoDiscountResponse();
        });
    }

    /** Gives the dishes of uniqList (of the order or the unsent ones) the page's state, the order its cut. */
    static void apply(OrderCache order, List<MenuItem> unsent, JSONObject p, JSONObject h) {
        List<MenuItem> dishes = new ArrayList<>(unsent);
        if (order != null) {
            dishes.addAll(order.originMenuList);
        }
        boolean memberOrder = order != null && order.isMember;
        if (p.getBooleanValue("cleanAllDiscount")) {
            for (MenuItem item : dishes) {
                if (!item.hasAllVoid() && item.supportDiscount()) {
                    item.cancelDiscount();
                    item.disGift();
                    item.calcTotal(memberOrder);
                }
            }
        }
        DiscountDBModel rate = discount(p.getString("fsDiscountId"));
        String reason = p.getString("reason");
        String userId = h.getString("us");
        for (Object uniq : p.getJSONArray("uniqList")) {
            MenuItem item = dish(dishes, (String) uniq);
            if (p.getBooleanValue("gift")) {
                item.doGift(userId, Orders.userName(userId), reason);
            } else {
                item.disGift();
                item.giveDiscount(rate, userId, Orders.userName(userId), reason);
                item.useMemberPrice = p.getBooleanValue("useMemberPrice");
            }
            item.calcTotal(item.useMemberPrice);
        }
        if (order != null) {
            order.selectOrderDiscountCut = discount(p.getString("fsDiscountCutId"));
            order.discountCutReason = order.selectOrderDiscountCut == null ? "" : reason;
            Orders.save(order);
        }
    }

    static MenuItem dish(List<MenuItem> dishes, String uniq) {
        for (MenuItem item : dishes) {
            if (item.menuBiz.uniq.equals(uniq)) {
                return item;
            }
        }
        throw new BizCenterStandIn.Refusal(3, "菜品不存在");
    }
}

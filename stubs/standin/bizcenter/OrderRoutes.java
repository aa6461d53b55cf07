package standin.bizcenter;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.connect.business.permission.CheckPermissionResponse;
import com.raldelor.android.pos.connect.business.table.OpenTableAndCheckToOrderRespose;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.TurnMenuItemModel;
import com.raldelor.android.pos.db.business.menu.bean.VoidMenuItemModel;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.TempOrderDishesCache;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static standin.bizcenter.BizCenterStandIn.route;
import static standin.bizcenter.BizCenterStandIn.rows;

/**
 * Order routes (business-center stand-in) of dinner ordering: adding dishes to an open order, the
 * dish operations of the order page (hurry, make, return, turn to another table) and the rights
 * check with manager authorization (permission/*: a user's rights are the tbauthoritydtl rows of
 * his roles in tbuserrole), over the order state in {@link Orders}.
 */
class OrderRoutes {

    static void reset() {
        Orders.reset();
    }

    static MenuItem dish(OrderCache order, String uniq) {
        for (MenuItem item : order.originMenuList) {
            if (item.menuBiz.uniq.equals(uniq)) {
                return item;
            }
        }
        throw new BizCenterStandIn.Refusal(3, "菜品不存在");
    }

    static void register() {
        route("ordersync/addMenu", (p, h) -> {
            OpenTableAndCheckToOrderRespose r = new OpenTableAndCheckToOrderRespose();
            r.orderCache = Orders.order(p.getString("targetOrderID"));
            TempOrderDishesCache temp = p.getObject("tempOrder", TempOrderDishesCache.class);
            Orders.addDishes(r.orderCache, temp, h.getString("us"), h.getString("hd"));
            r.printTaskIds.addAll(Orders.kitchenTicket(r.orderCache, temp.tempSelectedMenuList, h));
            return r;
        });
        // operateType 1 催菜, 2 起菜
        route("dishes/operateDish", (p, h) -> {
            OrderCache order = Orders.order(p.getString("orderID"));
            for (Object uniq : p.getJSONArray("menuUniq")) {
                MenuItem item = dish(order, (String) uniq);
                if (p.getIntValue("operateType") == 1) {
                    item.menuBiz.fiHurryTimes++;
                } else if (p.getIntValue("operateType") == 2) {
                    item.menuBiz.fiItemMakeState = 3;
                }
            }
            Orders.save(order);
            return new JSONObject();
        });
        route("dishes/batchReturnDishes", (p, h) -> {
            OrderCache order = Orders.order(p.getString("orderID"));
            Orders.voidDishes(order, p.getJSONArray("voidMenuItemModels").toJavaList(VoidMenuItemModel.class));
            return new JSONObject().fluentPut("orderCache", order);
        });
        // 转菜: the dishes (or part of them) move to the open order of another table
        route("dishes/batchTurnDishes", (p, h) -> {
            OrderCache from = Orders.order(p.getString("oldSell"));
            OrderCache to = Orders.orderOfTable(p.getString("mewTableId"));
            if (to == null || to == from) {
                throw new BizCenterStandIn.Refusal(3, "请选择已开台的其他桌台");
            }
            List<MenuItem> moved = new ArrayList<>();
            for (TurnMenuItemModel t : p.getJSONArray("list").toJavaList(TurnMenuItemModel.class)) {
                MenuItem item = dish(from, t.fsseq);
                BigDecimal left = item.menuBiz.buyNum.subtract(item.menuBiz.voidNum);
                if (t.qty.signum() <= 0 || t.qty.compareTo(left) > 0) {
                    throw new BizCenterStandIn.Refusal(3, item.name + "转菜数量不对");
                }
                MenuItem copy = item.clone();
                copy.menuBiz.uniq = java.util.UUID.randomUUID().toString();
                copy.menuBiz.buyNum = t.qty;
                copy.menuBiz.voidNum = BigDecimal.ZERO;
                copy.menuBiz.orderSeqID = to.seqList.size();
                item.menuBiz.buyNum = item.menuBiz.buyNum.subtract(t.qty);
                if (item.menuBiz.buyNum.signum() == 0) {
                    from.originMenuList.remove(item);
                }
                to.originMenuList.add(copy);
                moved.add(copy);
            }
            Orders.save(from);
            Orders.save(to);
            boolean empty = from.originMenuList.isEmpty();
            if (empty) {
                Orders.close(from);
            }
            return new JSONObject().fluentPut("currentOrder", from).fluentPut("targetOrder", to)
                    .fluentPut("targetMenuitem", moved).fluentPut("clearTable", empty);
        });
        route("permission/checkPermission", (p, h) -> {
            String right = p.getString("fsProgDtlId");
            CheckPermissionResponse r = new CheckPermissionResponse();
            r.hasPermission = hasRight(p.getString("waiterId"), right);
            if (!r.hasPermission) {
                for (Object o : rows("select fsUserId, fsUserName from tbuser where fiStatus = '1' order by fsUserId")) {
                    JSONObject user = (JSONObject) o;
                    if (hasRight(user.getString("fsUserId"), right)) {
                        r.permissionUserList.add(user.toJavaObject(com.raldelor.android.pos.db.business.permission.PermissionUserSimpInfo.class));
                    }
                }
                BizCenterStandIn.Refusal refusal = new BizCenterStandIn.Refusal(6, "没有权限");
                refusal.data = r;
                throw refusal;
            }
            return r;
        });
        route("permission/authorityChecking", (p, h) -> {
            String password = BizCenterStandIn.seed.getJSONObject("passwords").getString(p.getString("waiterId"));
            if (password == null || !password.equals(p.getString("pwd"))) {
                throw new BizCenterStandIn.Refusal(3, "密码错误");
            }
            return null;
        });
    }

    static boolean hasRight(String userId, String right) {
        return BizCenterStandIn.row("select d.fsProgDtlId from tbuserrole r inner join tbauthoritydtl d on r.fsRoleId = d.fsRoleId"
                + " where r.fsUserId = ? and d.fsProgDtlId = ? and d.fiUsable = '1' and r.fiStatus = '1' and d.fiStatus = '1'", userId, right) != null;
    }
}

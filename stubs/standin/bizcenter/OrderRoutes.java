package standin.bizcenter;

import com.raldelor.android.pos.connect.business.table.OpenTableAndCheckToOrderRespose;
import com.raldelor.android.pos.db.business.order.TempOrderDishesCache;

import static standin.bizcenter.BizCenterStandIn.route;

/**
 * Order routes (business-center stand-in) of dinner ordering: adding dishes to an open order, and
 * the dish operations (ordersync/*, dishes/*, billOpt/*) and rights checks (permission/*) of the
 * order page, over the order state in {@link Orders}.
 */
class OrderRoutes {

    static void reset() {
        Orders.reset();
    }

    static void register() {
        route("ordersync/addMenu", (p, h) -> {
            OpenTableAndCheckToOrderRespose r = new OpenTableAndCheckToOrderRespose();
            r.orderCache = Orders.order(p.getString("targetOrderID"));
            Orders.addDishes(r.orderCache, p.getObject("tempOrder", TempOrderDishesCache.class), h.getString("us"), h.getString("hd"));
            return r;
        });
    }
}

/*
 * Holds a fast-food checkout's order and its item list, and builds one from pay-screen data. The
 * alias fields share object identity, so whenever order or menuItems is replaced, prepare must be
 * called again to re-point orderCache, items and menuList.
 */
package unnamed;

import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderModel;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBaseData;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.OrderDBUtil;

import java.util.ArrayList;

/**
 * 快餐结账数据：订单与其菜品。调用方以不同名称读取同一订单（order / orderCache）和同一菜品列表
 * （menuItems / items / menuList），填好 order 与 menuItems 后调用 prepare 使各名称指向同一对象。
 */
public class CheckoutData {
    public FastOrderModel order;
    public FastOrderModel orderCache;
    public ArrayList<MenuItem> menuItems = new ArrayList<>();
    /**
     * Starts as the same list object, so additions to menuItems show through items and menuList
     * until menuItems is reassigned.
     */
    public ArrayList<MenuItem> items = menuItems;
    public ArrayList<MenuItem> menuList = menuItems;

    public void prepare() {
        orderCache = order;
        items = menuItems;
        menuList = menuItems;
    }

    /**
     * 结账页的客显数据：账单的菜品（order_cache 中的订单）、应付总额与优惠
     */
    public static CheckoutData fromPay(PayViewBaseData baseData) {
        CheckoutData data = new CheckoutData();
        data.order = new FastOrderModel();
        data.order.orderId = baseData.orderID;
        data.order.totalPrice = baseData.amtTotalNeedPay;
        data.order.discountAmt = baseData.amtDiscounted;
        // Items come from the cached order; with no cache row the list stays empty, but the id and
        // amounts are still set.
        OrderCache cache = OrderDBUtil.queryOrderCache(baseData.orderID);
        if (cache != null) {
            data.menuItems.addAll(cache.originMenuList);
        }
        // Must come after the fields are set; without it orderCache stays null, since the order is
        // created after the field initializers run.
        data.prepare();
        return data;
    }
}

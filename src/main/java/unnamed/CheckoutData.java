package unnamed;

import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

import java.util.ArrayList;

/**
 * 快餐结账数据：订单与其菜品。调用方以不同名称读取同一订单（order / orderCache）和同一菜品列表
 * （menuItems / items / menuList），填好 order 与 menuItems 后调用 prepare 使各名称指向同一对象。
 */
public class CheckoutData {
    public FastOrderModel order;
    public FastOrderModel orderCache;
    public ArrayList<MenuItem> menuItems = new ArrayList<>();
    public ArrayList<MenuItem> items = menuItems;
    public ArrayList<MenuItem> menuList = menuItems;

    public void prepare() {
        orderCache = order;
        items = menuItems;
        menuList = menuItems;
    }
}

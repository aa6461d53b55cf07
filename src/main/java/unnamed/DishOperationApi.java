/*
 * Declares dish-level operations on an order: pushing a dish to the center, changing a quantity,
 * swapping, adding and returning fast-food items, applying a discount and fetching a dish name.
 * Every method returns void and reports through a callback, so an implementation may finish
 * asynchronously.
 */
package unnamed;

import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.order.view.discount.FastFoodDiscountCallback;
import com.raldelor.android.pos.connect.business.bean.OperateDishToCenterResponse;
import com.raldelor.android.pos.connect.business.dish.UpdateBuyNumResponse;
import com.raldelor.android.pos.connect.business.fastfood.BactchReturnDishesForFastFoodResponse;
import com.raldelor.android.pos.connect.business.fastfood.ChangeFastFoodMenuItemsResponse;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

import java.util.ArrayList;

public interface DishOperationApi {
    /**
     * zeroPriceOperate travels with the key and the item; what it changes is left to the
     * implementation.
     */
    void operateDishToCenter(String key, MenuItem tempMenuItem, boolean zeroPriceOperate, ResultCallback<OperateDishToCenterResponse> resultCallback);

    void updateBuyNum(MenuItem tempMenu, String remark, ResultCallback<UpdateBuyNumResponse> resultCallback);

    void changeFastFoodMenu(String orderId, ResultCallback<ChangeFastFoodMenuItemsResponse> resultCallback);

    void changeFastFoodMenuByCode(String orderId, String code, ResultCallback<ChangeFastFoodMenuItemsResponse> resultCallback);

    void changeFastFoodMenuItems(String orderId, ArrayList<MenuItem> items, ResultCallback<ChangeFastFoodMenuItemsResponse> resultCallback);

    void addFastFoodDish(String orderId, MenuItem menuItem, ResultCallback<ChangeFastFoodMenuItemsResponse> resultCallback);

    void returnFastFoodDish(String orderId, MenuItem menuItem, String cause, ResultCallback<BactchReturnDishesForFastFoodResponse> resultCallback);

    /**
     * Takes a FastFoodDiscountCallback rather than a ResultCallback, so results arrive through
     * that interface's own methods.
     */
    void applyDiscount(CheckoutData data, FastFoodDiscountCallback resultCallback);

    /**
     * The name comes back through the callback rather than as a return value, so it may arrive
     * after this call returns.
     */
    void fetchDishName(MenuItem menuItem, ResultCallback<String> resultCallback);

}

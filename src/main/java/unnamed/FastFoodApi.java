/*
 * Declares the fast-food order routes, mostly under "fastfood/", as annotated methods that each
 * return a String and name their reply class. Most routes take an orderId, the key that ties calls
 * on one order together. startFastFoodOrder and fastFoodOrderList take a bill source id instead,
 * and fastFoodOrderList also takes a business date.
 */
package unnamed;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.discount.FastFoodDoDiscountResponse;
import com.raldelor.android.pos.connect.business.fastfood.BactchReturnDishesForFastFoodResponse;
import com.raldelor.android.pos.connect.business.fastfood.ChangeFastFoodMenuItemsResponse;
import com.raldelor.android.pos.connect.business.fastfood.FastFoodOrderListResponse;
import com.raldelor.android.pos.connect.business.fastfood.OnlyOrderMenuItemsResponse;
import com.raldelor.android.pos.connect.business.fastfood.StartFastFoodOrderResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.VoidMenuItemModel;

import java.util.List;

public interface FastFoodApi {
    @SocketRoute(uri = "fastfood/startFastFoodOrder", response = StartFastFoodOrderResponse.class)
    String startFastFoodOrder(@SocketParam(value = "fsBillSourceId") String fsBillSourceId);

    @SocketRoute(uri = "fastfood/fastFoodOrderList", response = FastFoodOrderListResponse.class)
    String fastFoodOrderList(@SocketParam(value = "businessDate") String businessDate, @SocketParam(value = "fsBillSourceId") String fsBillSourceId);

    /**
     * Sits under "discount/" rather than "fastfood/". Unlike DishApi.doDiscount, it sends no menu
     * list or table id, only the order id and the uniqList of item keys, with isGift labelled
     * "gift" as there.
     */
    @SocketRoute(uri = "discount/doDiscountForFastFood", response = FastFoodDoDiscountResponse.class)
    String doDiscountForFastFood(@SocketParam(value = "orderId") String orderId,
                                 @SocketParam(value = "fsDiscountCutId") String fsDiscountCutId,
                                 @SocketParam(value = "fsDiscountId") String fsDiscountId,
                                 @SocketParam(value = "useMemberPrice") boolean useMemberPrice,
                                 @SocketParam(value = "gift") boolean isGift,
                                 @SocketParam(value = "reason") String reason,
                                 @SocketParam(value = "uniqList") List<String> uniqList,
                                 @SocketParam(value = "cleanAllDiscount") boolean cleanAllDiscount);

    @SocketRoute(uri = "fastfood/batchReturnDishesForFastFood", response = BactchReturnDishesForFastFoodResponse.class)
    String batchReturnDishesForFastFood(@SocketParam(value = "orderId") String orderId, @SocketParam(value = "voidMenuItemModels") List<VoidMenuItemModel> menuList);

    @SocketRoute(uri = "fastfood/menuItemsInsertToSellDB", response = OnlyOrderMenuItemsResponse.class)
    String insertMenuItemsToSellDb(@SocketParam(value = "orderId") String orderId, @SocketParam(value = "menuItemList") List<MenuItem> menuItemModelList, @SocketParam(value = "mealNumber") String mealNumber);

    /**
     * Two Java names differ from their keys: orderNum is labelled "uniq" and optPosition is
     * labelled "operationType", so the keys are what to match when reading the request.
     */
    @SocketRoute(uri = "fastfood/changeFastFoodMenuItems", response = ChangeFastFoodMenuItemsResponse.class)
    String changeFastFoodMenuItems(@SocketParam(value = "orderId") String orderId,
                                   @SocketParam(value = "menuItemList") List<MenuItem> menuItemModelList,
                                   @SocketParam(value = "uniq") String orderNum,
                                   @SocketParam(value = "operationType") int optPosition);

    /**
     * This method and insertMenuItemsToSellDb share one reply class and the keys orderId,
     * menuItemList and mealNumber. They differ in their route and in the newOrderCache flag, which
     * only this method carries.
     */
    @SocketRoute(uri = "fastfood/onlyOrderMenuItems", response = OnlyOrderMenuItemsResponse.class)
    String onlyOrderMenuItems(@SocketParam(value = "orderId") String orderId,
                              @SocketParam(value = "menuItemList") List<MenuItem> menuItemModelList, @SocketParam(value = "mealNumber") String mealNumber
            , @SocketParam(value = "newOrderCache") boolean newOrderCache);

    /**
     * Shares StartFastFoodOrderResponse with startFastFoodOrder, so a newly started order and one
     * fetched by id are read as the same reply type.
     */
    @SocketRoute(uri = "fastfood/optOrderCacheById", response = StartFastFoodOrderResponse.class)
    String optOrderCacheById(@SocketParam(value = "orderId") String oderId);

    @SocketRoute(uri = "fastfood/changeMealNumber", response = BaseSocketResponse.class)
    String changeMealNumber(@SocketParam(value = "orderId") String oderId, @SocketParam(value = "mealNumber") String mealNumber);

    /**
     * changeMealNumber and this method expect only the plain BaseSocketResponse. The bill source
     * goes under "fsBillSourceId", the same key that startFastFoodOrder and fastFoodOrderList use.
     */
    @SocketRoute(uri = "fastfood/changeBillSource", response = BaseSocketResponse.class)
    String changeBillSource(@SocketParam(value = "orderId") String oderId, @SocketParam(value = "fsBillSourceId") String billSourceCode);
}

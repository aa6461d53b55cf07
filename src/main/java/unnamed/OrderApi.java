/*
 * Sends fast-food order requests to the business centre through proxies built by ApiProxyFactory
 * and adapts each socket response to a ResultCallback. relay passes the response data on success
 * and relayMessage passes only the response message; on failure both pass the code and message.
 * Most calls go through FastFoodApi, while locking and unlocking use the nested OrderLockApi.
 */
package unnamed;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.fastfood.BactchReturnDishesForFastFoodResponse;
import com.raldelor.android.pos.connect.business.fastfood.FastFoodOrderListResponse;
import com.raldelor.android.pos.connect.business.fastfood.OnlyOrderMenuItemsResponse;
import com.raldelor.android.pos.connect.business.fastfood.StartFastFoodOrderResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.connect.framework.SocketRoute;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.VoidMenuItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 快餐订单请求（业务中心 fastfood/*），应答转给 ResultCallback：成功给 data，失败给 code 和 message。
 */
public class OrderApi {

    /** 锁单/解单，FastFoodApi 里没有的两条路由 */
    public interface OrderLockApi {
        /**
         * Both routes send the order id and user id under the keys orderId and userId and expect a
         * BaseSocketResponse.
         */
        @SocketRoute(uri = "fastfood/lockOrder", response = BaseSocketResponse.class)
        String lockOrder(@SocketParam(value = "orderId") String orderId, @SocketParam(value = "userId") String userId);

        @SocketRoute(uri = "fastfood/unlockOrder", response = BaseSocketResponse.class)
        String unlockOrder(@SocketParam(value = "orderId") String orderId, @SocketParam(value = "userId") String userId);
    }

    /**
     * The type parameter ties the socket response data to the ResultCallback's type, so data is
     * forwarded without a cast, and null data on success is forwarded as it is.
     */
    private static <T> SocketCallback<T> relay(final ResultCallback<T> callback) {
        return new SocketCallback<T>() {
            @Override
            public void onResponse(SocketResponse<T> response) {
                if (response.success()) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        };
    }

    /**
     * Used for routes answered with BaseSocketResponse, where the caller receives only the message
     * text on success.
     */
    private static SocketCallback<BaseSocketResponse> relayMessage(final ResultCallback<String> callback) {
        return new SocketCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                if (response.success()) {
                    callback.onSuccess(response.message);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        };
    }

    public static void setMealNumber(String orderId, String mealNumber, ResultCallback<String> callback) {
        // The meal number changes through the changeMealNumber route, and the caller receives only
        // the message.
        ApiProxyFactory.createWithCallback(FastFoodApi.class, relayMessage(callback)).changeMealNumber(orderId, mealNumber);
    }

    public static void startFastFoodOrder(String billSourceId, ResultCallback<StartFastFoodOrderResponse> callback) {
        ApiProxyFactory.createWithCallback(FastFoodApi.class, relay(callback)).startFastFoodOrder(billSourceId);
    }

    public static void orderMenuItems(String orderId, ArrayList<MenuItem> items, String mealNumber, boolean newOrderCache, ResultCallback<OnlyOrderMenuItemsResponse> callback) {
        ApiProxyFactory.createWithCallback(FastFoodApi.class, relay(callback)).onlyOrderMenuItems(orderId, items, mealNumber, newOrderCache);
    }

    /** 结束点单：重新取回订单 */
    public static void endFastFoodOrder(String orderId, ResultCallback<StartFastFoodOrderResponse> callback) {
        // Ending the order sends optOrderCacheById, which returns the order as a
        // StartFastFoodOrderResponse, the same type that startFastFoodOrder yields.
        ApiProxyFactory.createWithCallback(FastFoodApi.class, relay(callback)).optOrderCacheById(orderId);
    }

    /** 当前营业日某账单来源的快餐单列表（会话令牌随请求头发出） */
    public static void listFastFoodOrders(String billSourceId, String sessionToken, SocketCallback<FastFoodOrderListResponse> callback) {
        // The business date is taken from the PosSession singleton at call time, and the caller's
        // SocketCallback receives the raw response.
        ApiProxyFactory.createWithCallback(FastFoodApi.class, callback).fastFoodOrderList(PosSession.getInstance().businessDate, billSourceId);
    }

    public static void queryFastFoodOrder(String orderId, String userId, ResultCallback<String> callback) {
        // Despite its name, this sends the lockOrder route and locks the order for the given user;
        // releaseFastFoodOrder undoes the lock with unlockOrder.
        ApiProxyFactory.createWithCallback(OrderLockApi.class, relayMessage(callback)).lockOrder(orderId, userId);
    }

    public static void releaseFastFoodOrder(String orderId, String userId, ResultCallback<String> callback) {
        // Pairs with queryFastFoodOrder, and only the message reaches the caller.
        ApiProxyFactory.createWithCallback(OrderLockApi.class, relayMessage(callback)).unlockOrder(orderId, userId);
    }

    /** 退已下单的菜（退菜单由业务中心出） */
    public static void returnDishes(String orderId, List<VoidMenuItemModel> voids, ResultCallback<BactchReturnDishesForFastFoodResponse> callback) {
        // Sends all voided items for the order in one batchReturnDishesForFastFood request.
        ApiProxyFactory.createWithCallback(FastFoodApi.class, relay(callback)).batchReturnDishesForFastFood(orderId, voids);
    }

    /** 把菜品写入订单（餐牌号随行） */
    public static void returnMenuItems(String orderId, ArrayList<MenuItem> items, String mealNumber, ResultCallback<OnlyOrderMenuItemsResponse> callback) {
        // Despite its name, this sends insertMenuItemsToSellDb, which writes the items into the
        // order together with the meal number.
        ApiProxyFactory.createWithCallback(FastFoodApi.class, relay(callback)).insertMenuItemsToSellDb(orderId, items, mealNumber);
    }
}

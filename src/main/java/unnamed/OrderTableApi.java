/*
 * Wraps dine-in table and order socket calls: opening a table with dishes, adding dishes, checking
 * an order's open parameters, fetching the pre-bill print task and printing a pre-menu list.
 * Replies with code 0 count as success. Any print task ids they carry are handed to PrintTaskSync
 * with the session's hostGuid. Shop, host and current user are read from PosSession at call time
 * and attached to the requests that need them.
 */
package unnamed;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.bean.GetPrintDinnerPreBillResponse;
import com.raldelor.android.pos.connect.business.order.PreMenuListResponse;
import com.raldelor.android.pos.connect.business.table.OpenTableAndCheckToOrderRespose;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.TempOrderDishesCache;

import java.util.List;

public class OrderTableApi {
    /**
     * 开台
     *
     * @param tempOrderDishesCache
     * @param callback
     */
    public static void openTableAndCheckToOrder(final TempOrderDishesCache tempOrderDishesCache, final com.raldelor.android.pos.base.ResultCallback<OrderCache> callback) {
        // On code 0, print tasks are queued before onSuccess receives the new OrderCache; any
        // other code goes to onError with the server message.
        SocketCallback<OpenTableAndCheckToOrderRespose> openTableAndCheckToOrderListener = new SocketCallback<OpenTableAndCheckToOrderRespose>() {
            @Override
            public void onResponse(SocketResponse<OpenTableAndCheckToOrderRespose> socketResponse) {
                int returnCode = socketResponse.code;
                if (returnCode == 0) {
                    if (!ListUtils.isNullOrEmpty(socketResponse.data.printTaskIds)) {
                        PrintTaskSync.printTasks(socketResponse.data.printTaskIds, PosSession.getInstance().hostGuid);
                    }
                    callback.onSuccess(socketResponse.data.orderCache);
                } else {
                    callback.onError(socketResponse.code, socketResponse.message);
                }
            }
        };
        // The session supplies shopGuid, hostGuid and the current user's fsUserId, so a current
        // user must be set before this is called.
        ApiProxyFactory.createWithCallback(OrderSocketApi.class, openTableAndCheckToOrderListener).openTableAndCheckToOrder(tempOrderDishesCache, PosSession.getInstance().shopGuid, PosSession.getInstance().hostGuid, PosSession.getInstance().currentUser.fsUserId);
    }

    /**
     * 加菜
     *
     * @param orderCache
     * @param orderId
     * @param forceGiftTasteLock
     * @param callback
     */
    public static void checkToOrder(TempOrderDishesCache orderCache, String orderId, boolean forceGiftTasteLock, final com.raldelor.android.pos.base.ResultCallback<OrderCache> callback) {
        // Stamps the caller's cache in place with the current user as waiter, so the passed
        // TempOrderDishesCache is changed even if the request later fails.
        orderCache.waiterID = PosSession.getInstance().currentUser.fsUserId;
        orderCache.waiterName = PosSession.getInstance().currentUser.fsUserName;
        // Handles the reply the same way as openTableAndCheckToOrder: printing first, then the
        // OrderCache on code 0.
        SocketCallback<OpenTableAndCheckToOrderRespose> checkToOrderListener = new SocketCallback<OpenTableAndCheckToOrderRespose>() {
            @Override
            public void onResponse(SocketResponse<OpenTableAndCheckToOrderRespose> response) {
                int returnCode = response.code;
                if (returnCode == 0) {
                    if (!ListUtils.isNullOrEmpty(response.data.printTaskIds)) {
                        PrintTaskSync.printTasks(response.data.printTaskIds, PosSession.getInstance().hostGuid);
                    }
                    callback.onSuccess(response.data.orderCache);
                } else {
                    callback.onError(response.code, response.message);
                }
            }
        };
        // forceGiftTasteLock is forwarded unchanged, and orderId selects which order receives the
        // dishes.
        ApiProxyFactory.createWithCallback(OrderSocketApi.class, checkToOrderListener).addMenuToOrder(orderCache, orderId, forceGiftTasteLock);
    }

    /**
     * 检查订单开启参数，成功时回调返回消息
     *
     * @param orderId
     * @param callback
     */
    public static void checkOrderOpenParam(final String orderId, final com.raldelor.android.pos.base.ResultCallback<String> callback) {
        // On success the server message itself is the result, so the caller reads its answer from
        // that text.
        SocketCallback<BaseSocketResponse> checkOrderOpenListener = new SocketCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                if (response.code == 0) {
                    callback.onSuccess(response.message);
                } else {
                    callback.onError(response.code, response.message);
                }
            }
        };
        ApiProxyFactory.createWithCallback(OrderSocketApi.class, checkOrderOpenListener).checkOrderOpenParam(orderId);
    }

    /**
     * 获取并打印预结单
     *
     * @param orderId
     * @param shopGuid
     * @param callback
     */
    public static void getPrintDinnerPreBill(String orderId, String shopGuid, final com.raldelor.android.pos.base.ResultCallback<String> callback) {
        // Declared with the raw listener type, so data must be cast to
        // GetPrintDinnerPreBillResponse. Printing happens in onResponse, while handleResponse
        // reports the result.
        SocketResponseListener printOrderListener = new SocketResponseListener() {
            @Override
            public void onResponse(SocketResponse response) {
                if (response == null || response.data == null) {
                    return;
                }
                GetPrintDinnerPreBillResponse temp = (GetPrintDinnerPreBillResponse) response.data;
                if (!ListUtils.isNullOrEmpty(temp.printNo)) {
                    PrintTaskSync.printTasks(temp.printNo, PosSession.getInstance().hostGuid);
                }
            }

            @Override
            public void handleResponse(SocketResponse response) {
                int returnCode = response.code;
                if (returnCode == 0) {
                    // Success delivers an empty string: the pre-bill is produced through the print
                    // tasks, not returned.
                    callback.onSuccess("");
                } else {
                    callback.onError(response.code, response.message);
                }
            }
        };
        // shopGuid comes from the caller here, not from PosSession as in openTableAndCheckToOrder.
        ApiProxyFactory.createWithResponseCallback(OrderSocketApi.class, printOrderListener).getPreBillTask(orderId, shopGuid);
    }

    public static void queryPreMenuList(List<MenuItem> totalItemList, List<MenuItem> returnItemList, String tableInfo, String leaveTime, String cashierName, String discountInfo, String discountPrice, String dinnerLimitAmount, String dinnerLimitPrice, SocketCallback<PreMenuListResponse> callback) {
        // The caller's SocketCallback is bound directly to PrintMonitorApi, so this method adds no
        // handling or printing of its own; all arguments are passed as given.
        ApiProxyFactory.createWithCallback(PrintMonitorApi.class, callback).printPreMenuList(totalItemList, returnItemList, tableInfo, leaveTime, cashierName, discountInfo, discountPrice, dinnerLimitAmount, dinnerLimitPrice);
    }
}

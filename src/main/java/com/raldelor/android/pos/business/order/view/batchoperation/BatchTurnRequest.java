/*
 * Sends a batch request to move chosen dishes of an order to another table and reports the
 * outcome. The API proxy is given a listener: its onResponse starts printing of any returned print
 * numbers, and its callback hands the response to handleTurnResult, which maps it onto the
 * caller's QrCallback.
 */
package com.raldelor.android.pos.business.order.view.batchoperation;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.connect.business.bean.BatchTurnDishesResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.menu.bean.TurnMenuItemModel;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.util.List;

import unnamed.ApiProxyFactory;
import unnamed.DishApi;
import unnamed.ListUtils;
import unnamed.PrintTaskSync;
import unnamed.QrCallback;
import unnamed.SocketResponseListener;

public class BatchTurnRequest {
    public static void sendBatchTurn(final OrderCache order, List<TurnMenuItemModel> selectedItems, String targetTableId, String mfsLicenseno, final QrCallback<OrderCache> callback) {
        DishApi api = ApiProxyFactory.createWithResponseCallback(DishApi.class, new SocketResponseListener<BatchTurnDishesResponse>() {
            @Override
            public void onResponse(SocketResponse response) {
                // Printing runs only for a successful response with data whose print number list
                // is non-empty.
                if (response.success() && response.data != null
                        && !ListUtils.isNullOrEmpty(((BatchTurnDishesResponse) response.data).printNoList)) {
                    PrintTaskSync.printTasks(((BatchTurnDishesResponse) response.data).printNoList, PosSession.getInstance().hostGuid);
                }
            }

            @Override
            public void callback(SocketResponse<BatchTurnDishesResponse> response) {
                handleTurnResult(response, callback);
            }
        });
        // The order id, licence number, target table and chosen items go into one call; results
        // arrive through the listener above.
        api.batchTurnDishes(order.orderID, mfsLicenseno, targetTableId, selectedItems, false);
    }

    /**
     * Success with clearTable reports code 1 with the returned order and then jumps to the main
     * screen even when there is no callback. Success without clearTable reports code 0 only when
     * an order came back. Failure reports the server message with no order.
     */
    private static void handleTurnResult(SocketResponse<BatchTurnDishesResponse> response, QrCallback<OrderCache> callback) {
        if (response.success()) {
            if (response.data.clearTable) { // 转台结束，清台
                if (callback != null) {
                    callback.onResult(true, 1, "", response.data.currentOrder);
                }

                // 跳转到主页
                DriverBus.callDriver("main/jump", 0);

            } else { // 转台未结束
                if (response.data.currentOrder != null && callback != null) {
                    callback.onResult(true, 0, "", response.data.currentOrder);
                }
            }
        } else {
            if (callback != null) {
                callback.onResult(false, 0, response.message, null);
            }
        }
    }
}

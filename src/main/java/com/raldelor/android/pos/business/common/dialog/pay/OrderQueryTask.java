/*
 * Handles pay messages and table lookups. Confirming or ignoring a pay order by message id goes
 * straight to PayRequestApi. Opening a table asks the server for that table's order as the current
 * session user. When an order comes back, its token is stored in PosSession before the order
 * reaches the caller, so later order operations can use it.
 */
package com.raldelor.android.pos.business.common.dialog.pay;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.rapid.api.bean.IgnoreRapidOnlyPayOrderResponse;
import com.raldelor.android.pos.connect.business.table.TableActionRespose;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.order.OrderCache;

import unnamed.PayRequestApi;
import unnamed.SocketCallback;

/**
 * 支付消息的处理：允许/忽略支付确认，按桌台取订单
 */
public class OrderQueryTask {

    public void confirmPay(int msgId, SocketCallback<IgnoreRapidOnlyPayOrderResponse> callback) {
        PayRequestApi.confirmPayOrder(msgId, callback);
    }

    public void ignorePay(int msgId, SocketCallback<IgnoreRapidOnlyPayOrderResponse> callback) {
        PayRequestApi.ignorePayOrder(msgId, callback);
    }

    /**
     * Opening a table sends no request of its own; it runs the same lookup as queryByTable.
     */
    public void openTable(String tableId, ResultCallback<OrderCache> callback) {
        queryByTable(tableId, callback);
    }

    /**
     * 取桌台上的订单；成功时保存订单令牌，桌台上没有订单算失败
     */
    public void queryByTable(String tableId, final ResultCallback<OrderCache> callback) {
        PayRequestApi.tableAction(tableId, PosSession.getInstance().currentUser.fsUserId, new SocketCallback<TableActionRespose>() {
            @Override
            public void onResponse(SocketResponse<TableActionRespose> response) {
                // A successful response without order data still goes to onFailure with the
                // server's code. The caller therefore has a single failure path, and the order
                // token is stored only when an order actually came back.
                if (response.success() && response.data != null && response.data.orderCache != null) {
                    PosSession.getInstance().setOrderOptToken(response.data.orderToken);
                    callback.onSuccess(response.data.orderCache);
                } else {
                    callback.onFailure(response.code, response.success() ? "桌台上没有订单" : response.message);
                }
            }
        });
    }
}

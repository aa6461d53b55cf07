/*
 * Sends the table API's pay-session query for one order and delivers the response to the given
 * callback.
 */
package com.raldelor.android.pos.business.bill.view;

import com.raldelor.android.pos.connect.business.pay.GetPaySessionResponse;

import unnamed.ApiProxyFactory;
import unnamed.SocketCallback;
import unnamed.TableApi;

/**
 * 查询订单的支付信息
 */
public class PaySessionApi {

    /** 没有支付记录时也取回支付会话（含订单号），不限结账类型 */
    public static void getPaySession(String orderId, SocketCallback<GetPaySessionResponse> callback) {
        ApiProxyFactory.createWithCallback(TableApi.class, callback).getPay(orderId, true, false, 0, null);
    }
}

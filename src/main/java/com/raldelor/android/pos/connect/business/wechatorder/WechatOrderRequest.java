/*
 * Single-route interface that matches WechatOrderService.getAllOrders in uri, parameters, response
 * type and timeout.
 */
package com.raldelor.android.pos.connect.business.wechatorder;

import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;

/**
 * 外卖页面拉取微信外卖单; same route as WechatOrderService.getAllOrders.
 */
public interface WechatOrderRequest {

    /**
     * Uses an 80-second read timeout instead of the default 5, and the reply is parsed into
     * GetAllWechatOrderResponse.
     */
    @SocketRoute(uri = "wechatOrder/ordersList", response = GetAllWechatOrderResponse.class, timeout = 80)
    String request(@SocketParam(value = "businessDate") String businessDate, @SocketParam(value = "time") String time,
                   @SocketParam(value = "checkDate") boolean checkDate, @SocketParam(value = "areaIds") String areaIds);
}

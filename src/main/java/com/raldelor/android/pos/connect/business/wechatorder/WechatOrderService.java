package com.raldelor.android.pos.connect.business.wechatorder;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;

/**
 * Socket routes for WeChat takeaway orders. Like NetOrderApi, the time and areaIds keys carry
 * the values stored under 116 and 117.
 */
public interface WechatOrderService {

    /**
     * 处理微信外卖单 (接单/拒单...), no result is read.
     */
    @SocketRoute(uri = "wechatOrder/orderAction", response = BaseSocketResponse.class)
    String requestOrderAction(@SocketParam(value = "orderId") String orderId, @SocketParam(value = "status") int status);

    /**
     * 微信外卖单列表
     */
    @SocketRoute(uri = "wechatOrder/ordersList", response = GetAllWechatOrderResponse.class, timeout = 80)
    String getAllOrders(@SocketParam(value = "businessDate") String businessDate, @SocketParam(value = "time") String time,
                        @SocketParam(value = "checkDate") boolean checkDate, @SocketParam(value = "areaIds") String areaIds);

    /**
     * 修改微信外卖单状态
     */
    @SocketRoute(uri = "wechatOrder/updateWechatOrder", response = UpdateWechatOrderResponse.class, timeout = 80)
    String updateOrderStatus(@SocketParam(value = "orderId") String orderId, @SocketParam(value = "status") int status,
                             @SocketParam(value = "businessDate") String businessDate, @SocketParam(value = "time") String time,
                             @SocketParam(value = "areaIds") String areaIds);

    /**
     * 拉取单个微信外卖单
     */
    @SocketRoute(uri = "wechatOrder/optWechatOrderById", response = OptWechatOrderFromBizResponse.class)
    String getOrderDetail(@SocketParam(value = "businessDate") String businessDate, @SocketParam(value = "time") String time,
                          @SocketParam(value = "orderId") String orderId, @SocketParam(value = "areaIds") String areaIds);
}

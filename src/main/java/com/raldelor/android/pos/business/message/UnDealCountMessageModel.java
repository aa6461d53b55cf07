package com.raldelor.android.pos.business.message;

/**
 * 消息中心未处理消息数量, pushed to "messageUndealTip".
 */
public class UnDealCountMessageModel {
    /**
     * 未处理的订单消息
     */
    public int orderUndealCount = 0;
    /**
     * 未处理的支付消息
     */
    public int payUndealCount = 0;
    /**
     * 未处理的网络订单
     */
    public int netOrderCount = 0;
    /**
     * 未处理的微信订单
     */
    public int wechatOrderCount = 0;
}

/*
 * A row of the online-payment bill list with its amount, payment method, state and bill number,
 * plus a display label for the method.
 */
package com.raldelor.android.pos.business.netpay.model;

import java.math.BigDecimal;

/**
 * 秒付订单 (线上支付账单列表项)
 */
public class BillOnlineModel {
    /**
     * 支付单号
     */
    public long id = 0;

    /**
     * Table name shown for the bill; empty by default.
     */
    public String tableName = "";
    /**
     * 支付金额
     */
    public BigDecimal leftTotal = BigDecimal.ZERO;
    /**
     * 支付方式: 1 微信, 2 支付宝
     */
    public int payType = 0;
    /**
     * 状态 (3、4 可退款, 5 退款中)
     */
    public int state = 0;
    /**
     * 状态描述
     */
    public String orderState = "";
    /**
     * 账单号
     */
    public String sellno = "";
    /**
     * 最后更新时间
     */
    public String LastTime = "";

    /**
     * Maps payType to a label: 1 gives 微信支付, 2 gives 支付宝, and any other value, including the
     * default 0, gives 其他.
     */
    public String getPayTypeName() {
        switch (payType) {
            case 1:
                return "微信支付";
            case 2:
                return "支付宝";
            default:
                return "其他";
        }
    }
}

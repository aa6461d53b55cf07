/*
 * A cashier scan-to-pay record whose getters turn its numeric codes into display labels.
 */
package com.raldelor.android.pos.business.netpay.model;

import java.math.BigDecimal;

/**
 * 收银台扫码收款记录
 */
public class PosPaymentModel {
    /**
     * 支付单号
     */
    public String orderNo = "";
    /**
     * 下单时间 (毫秒)
     */
    public long orderTime = 0;
    /**
     * 支付金额
     */
    public BigDecimal payPrice = BigDecimal.ZERO;
    /**
     * 支付方式: 1 微信, 2 支付宝
     */
    public int payWay = 0;
    /**
     * 支付状态: 0 未支付, 1 支付成功, 2 已退款
     */
    public int payStatus = 0;

    /**
     * Returns the amount as plain text without an exponent, so 1E+1 becomes 10; a null amount
     * shows as 0.
     */
    public String getPayPrice() {
        return payPrice == null ? "0" : payPrice.toPlainString();
    }

    /**
     * Any pay way other than 1 or 2 falls back to 其他.
     */
    public String getPayWayLabel() {
        switch (payWay) {
            case 1:
                return "微信支付";
            case 2:
                return "支付宝";
            default:
                return "其他";
        }
    }

    /**
     * A status outside 0 to 2 gives an empty label rather than a placeholder.
     */
    public String getPayStatusLabel() {
        switch (payStatus) {
            case 0:
                return "未支付";
            case 1:
                return "支付成功";
            case 2:
                return "已退款";
            default:
                return "";
        }
    }
}

/*
 * A scan-payment record as the server sends it, with getters that turn the pay type and pay state
 * codes into labels.
 */
package com.raldelor.android.pos.business.netpay.model;

import java.math.BigDecimal;

/**
 * 扫码支付记录
 */
public class ScanPaymentModel {
    /**
     * 桌台
     */
    public String fsMTableId = "";
    /**
     * 支付金额
     */
    public BigDecimal fdamount = BigDecimal.ZERO;
    /**
     * 支付方式: 1 微信, 2 支付宝
     */
    public int fipaytype = 0;
    /**
     * 支付状态: 0 未支付, 1 支付成功, 2 已退款
     */
    public int fipaystate = 0;
    /**
     * 支付流水号
     */
    public String fspayno = "";
    /**
     * 账单号
     */
    public String fssellno = "";
    /**
     * 创建时间 yyyy-MM-dd HH:mm:ss
     */
    public String fscreatetime = "";

    /**
     * Uses the same mapping as the other payment models: 1 and 2 are named, and everything else is
     * 其他.
     */
    public String getPayTypeLabel() {
        switch (fipaytype) {
            case 1:
                return "微信支付";
            case 2:
                return "支付宝";
            default:
                return "其他";
        }
    }

    /**
     * A state outside 0 to 2 gives an empty string, so the status column stays blank.
     */
    public String getPayStatusLabel() {
        switch (fipaystate) {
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

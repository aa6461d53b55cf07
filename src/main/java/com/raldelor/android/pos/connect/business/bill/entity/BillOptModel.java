package com.raldelor.android.pos.connect.business.bill.entity;

import java.math.BigDecimal;

/**
 * 账单优化列表中的一笔账单
 */
public class BillOptModel {
    /**
     * 账单号
     */
    public String fsSellNo = "";
    /**
     * 应收金额
     */
    public BigDecimal fdExpAmt = BigDecimal.ZERO;
    /**
     * 实收金额
     */
    public BigDecimal fdRealAmt = BigDecimal.ZERO;
    /**
     * 支付方式
     */
    public String payment = "";
    /**
     * 结账时间 yyyy-MM-dd HH:mm:ss
     */
    public String fsCheckTime = "";
    /**
     * 结账人
     */
    public String checkUserName = "";
    /**
     * 0: 未处理; 其他: 已处理
     */
    public int fiSelected = 0;
}

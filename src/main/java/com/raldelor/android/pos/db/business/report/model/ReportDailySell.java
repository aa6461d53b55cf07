/*
 * One order row of the daily sales report: order number, bill status, guest count and the amounts
 * from original price through discounts and rounding to receivable and received, plus service
 * fees. Only fsSellNo sets required = true. Ints start at 0, amounts at BigDecimal.ZERO and the
 * order number at the empty string.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;

/**
 * The class has no methods, so the amounts sit side by side and nothing here checks how they
 * relate, for instance whether fdPayAmt equals fdSaleAmt less fdDiscountAmt.
 */
public class ReportDailySell extends DBModel {
    /**
     * 订单号
     */
    @FieldBinding(label = "fsSellNo", required = true)
    public String fsSellNo = "";

    /**
     * 订单状态
     */
    @FieldBinding(label = "fiBillStatus")
    public int fiBillStatus = 0;

    /**
     * 就餐人数
     */
    @FieldBinding(label = "fiCustSum")
    public int fiCustSum = 0;

    /**
     * 应收
     */
    @FieldBinding(label = "fdPayAmt")
    public BigDecimal fdPayAmt = BigDecimal.ZERO;

    /**
     * 原价
     */
    @FieldBinding(label = "fdSaleAmt")
    public BigDecimal fdSaleAmt = BigDecimal.ZERO;

    /**
     * 实收
     */
    @FieldBinding(label = "fdRealAmt")
    public BigDecimal fdRealAmt = BigDecimal.ZERO;

    /**
     * 折扣（金额）
     */
    @FieldBinding(label = "fdDiscountAmt")
    public BigDecimal fdDiscountAmt = BigDecimal.ZERO;

    /**
     * 折扣（舍）
     */
    @FieldBinding(label = "fdDiscountRoundAmt")
    public BigDecimal fdDiscountRoundAmt = BigDecimal.ZERO;

    /**
     * 整单折扣
     */
    @FieldBinding(label = "fdSaleRoundAmt")
    public BigDecimal fdSaleRoundAmt = BigDecimal.ZERO;

    /**
     * 服务费（桌位）
     */
    @FieldBinding(label = "fdServiceAmt")
    public BigDecimal fdServiceAmt = BigDecimal.ZERO;
    /**
     * 免服务费金额
     */
    @FieldBinding(label = "fdFreeSveAmt")
    public BigDecimal fdFreeSveAmt = BigDecimal.ZERO;
}

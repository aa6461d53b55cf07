/*
 * Per-item discount, edit flag, gift and return figures for one order in the daily sales report,
 * keyed by fsSellNo, which is optional here but required in ReportDailySell. Counts and amounts
 * start at zero.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;

/**
 * The field fdGiftQty carries the label fdGiftqty, which differs by the case of one letter;
 * renaming the field does not change the label.
 */
public class ReportDailySellOrderItem extends DBModel {
    /**
     * 订单号
     */
    @FieldBinding(label = "fsSellNo", required = false)
    public String fsSellNo = "";

    /**
     * 折让
     */
    @FieldBinding(label = "fdDiscountAmt")
    public BigDecimal fdDiscountAmt = BigDecimal.ZERO;

    /**
     * 改价标记
     */
    @FieldBinding(label = "fiIsEditQty")
    public int fiIsEditQty = 0;

    /**
     * 赠送数量
     */
    @FieldBinding(label = "fdGiftqty")
    public BigDecimal fdGiftQty = BigDecimal.ZERO;

    /**
     * 赠送金额
     */
    @FieldBinding(label = "fdGiftAmt")
    public BigDecimal fdGiftAmt = BigDecimal.ZERO;

    /**
     * 退货数量
     */
    @FieldBinding(label = "fdBackQty")
    public BigDecimal fdBackQty = BigDecimal.ZERO;

    /**
     * 退货金额
     */
    @FieldBinding(label = "fdBackAmt")
    public BigDecimal fdBackAmt = BigDecimal.ZERO;
}

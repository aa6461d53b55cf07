/*
 * Maps one tbpayment row onto public fields keyed by the required fsPaymentId. Rates and prices
 * are BigDecimal, flags are ints defaulting to 0, and dates, colour and note are strings
 * defaulting to empty.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbpayment; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbpayment")
public class PaymentDBModel extends DBModel {
    @FieldBinding(label = "fsPaymentId", required = true)
    public String fsPaymentId = "";

    /**
     * fscolor is stored as text, with no format enforced by this class.
     */
    @FieldBinding(label = "fscolor")
    public String fscolor = "";

    @FieldBinding(label = "fiIsForeign")
    public int fiIsForeign = 0;

    @FieldBinding(label = "fiIsCalcPaid")
    public int fiIsCalcPaid = 0;

    @FieldBinding(label = "fiIsCalcInvoice")
    public int fiIsCalcInvoice = 0;

    @FieldBinding(label = "fiIsPremium")
    public int fiIsPremium = 0;

    @FieldBinding(label = "fiIsEffectiveDate")
    public int fiIsEffectiveDate = 0;

    @FieldBinding(label = "fsPaymentName")
    public String fsPaymentName = "";

    @FieldBinding(label = "fsPaymentTypeName")
    public String fsPaymentTypeName = "";

    @FieldBinding(label = "fsDiscountPaymentId")
    public String fsDiscountPaymentId = "";

    /**
     * fdDiscountRate and fdExchangeRate default to BigDecimal.ZERO, so a row never given a rate
     * holds zero. Multiplying an amount by it yields zero, and BigDecimal.divide by it throws
     * ArithmeticException.
     */
    @FieldBinding(label = "fdDiscountRate")
    public BigDecimal fdDiscountRate = BigDecimal.ZERO;

    @FieldBinding(label = "fsPaymentTypeId")
    public String fsPaymentTypeId = "";

    @FieldBinding(label = "fdDefaultPrice")
    public BigDecimal fdDefaultPrice = BigDecimal.ZERO;

    @FieldBinding(label = "fdExchangeRate")
    public BigDecimal fdExchangeRate = BigDecimal.ZERO;

    @FieldBinding(label = "fiVoucherPlatform")
    public int fiVoucherPlatform = 0;

    /**
     * fsStarDate and fsEndDate are plain strings beside the int fiIsEffectiveDate; this class does
     * no parsing or comparison of them.
     */
    @FieldBinding(label = "fsStarDate")
    public String fsStarDate = "";

    @FieldBinding(label = "fsEndDate")
    public String fsEndDate = "";

    @FieldBinding(label = "fiIsPartAmtDiscount")
    public int fiIsPartAmtDiscount = 0;

    @FieldBinding(label = "fsNote")
    public String fsNote = "";

    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    @FieldBinding(label = "fsShopGUID")
    public String fsShopGUID = "";

    @FieldBinding(label = "fsUpdateTime")
    public String fsUpdateTime = "";

    @FieldBinding(label = "fsUpdateUserId")
    public String fsUpdateUserId = "";

    @FieldBinding(label = "fsUpdateUserName")
    public String fsUpdateUserName = "";
}

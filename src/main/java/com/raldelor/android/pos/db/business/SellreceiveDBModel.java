/*
 * Maps one row of table tbsellreceive onto public fields through @TypeLabel for the table and
 * @FieldBinding for each column, with the label string deciding the column. Four fields are
 * flagged required: the fssellno and fscheckbillno pair, which SellcheckDBModel also flags as
 * required, plus fiseq and fipaymenttype. All fields default to an empty string, 0 or
 * BigDecimal.ZERO, so a new row carries no nulls, and money is kept in BigDecimal so decimal
 * amounts stay exact.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbsellreceive; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbsellreceive")
public class SellreceiveDBModel extends DBModel {
    @FieldBinding(label = "fssellno", required = true)
    public String fssellno = "";

    @FieldBinding(label = "fscheckbillno", required = true)
    public String fscheckbillno = "";

    /**
     * fiseq and fipaymenttype are the only required fields beyond the pair shared with
     * SellcheckDBModel, so a row has to fill all four.
     */
    @FieldBinding(label = "fiseq", required = true)
    public int fiseq = 0;

    @FieldBinding(label = "fipaymenttype", required = true)
    public int fipaymenttype = 0;

    @FieldBinding(label = "fdReceMoney")
    public BigDecimal fdReceMoney = BigDecimal.ZERO;

    @FieldBinding(label = "fiThirdType")
    public int fiThirdType = 0;

    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    @FieldBinding(label = "fiIsCalcPaid")
    public int fiIsCalcPaid = 0;

    @FieldBinding(label = "fspaymentid")
    public String fspaymentid = "";

    @FieldBinding(label = "fsMiscno")
    public String fsMiscno = "";

    @FieldBinding(label = "fsNote")
    public String fsNote = "";

    @FieldBinding(label = "fspaymenttypename")
    public String fspaymenttypename = "";

    @FieldBinding(label = "fsPaymentTypeId")
    public String fsPaymentTypeId = "";

    @FieldBinding(label = "fspaymentname")
    public String fspaymentname = "";

    @FieldBinding(label = "fsSellDate")
    public String fsSellDate = "";

    /**
     * fdForeignMoney, fdExchangeRate and fdPayMoney are stored side by side, and nothing in this
     * model derives one from the others, so whoever fills the row must keep them consistent.
     */
    @FieldBinding(label = "fdForeignMoney")
    public BigDecimal fdForeignMoney = BigDecimal.ZERO;

    @FieldBinding(label = "fdExchangeRate")
    public BigDecimal fdExchangeRate = BigDecimal.ZERO;

    @FieldBinding(label = "fdPayMoney")
    public BigDecimal fdPayMoney = BigDecimal.ZERO;

    @FieldBinding(label = "fiIsCalcInvoice")
    public int fiIsCalcInvoice = 0;

    @FieldBinding(label = "isRapidPay")
    public int isRapidPay = 0;

    @FieldBinding(label = "isCouponMoney")
    public int isCouponMoney = 0;

    /**
     * The three fsbackup columns are plain strings with empty defaults, and this model gives them
     * no rule or format.
     */
    @FieldBinding(label = "fsbackup0")
    public String fsbackup0 = "";

    @FieldBinding(label = "fsbackup1")
    public String fsbackup1 = "";

    @FieldBinding(label = "fsbackup2")
    public String fsbackup2 = "";

    @FieldBinding(label = "fsHostId")
    public String fsHostId = "";

    @FieldBinding(label = "fsCreateTime")
    public String fsCreateTime = "";

    @FieldBinding(label = "fsCreateUserId")
    public String fsCreateUserId = "";

    @FieldBinding(label = "fsCreateUserName")
    public String fsCreateUserName = "";

    @FieldBinding(label = "fsUpdateTime")
    public String fsUpdateTime = "";

    @FieldBinding(label = "fsUpdateUserId")
    public String fsUpdateUserId = "";

    @FieldBinding(label = "fsUpdateUserName")
    public String fsUpdateUserName = "";

    @FieldBinding(label = "fsshopguid")
    public String fsshopguid = "";

    @FieldBinding(label = "lver")
    public int lver = 0;

    @FieldBinding(label = "pver")
    public int pver = 0;
}

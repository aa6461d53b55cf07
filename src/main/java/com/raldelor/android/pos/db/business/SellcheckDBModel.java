/*
 * Maps one row of table tbsellcheck onto public fields: @TypeLabel names the table, and each
 * @FieldBinding names the column a field is read from and written to, so the label string, not the
 * Java field name, must match the schema. Only fssellno and fscheckbillno are flagged required,
 * and SellreceiveDBModel flags the same pair of labels as required too. Every field starts as an
 * empty string, 0 or BigDecimal.ZERO, so a fresh instance holds no nulls.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbsellcheck; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbsellcheck")
public class SellcheckDBModel extends DBModel {
    @FieldBinding(label = "fssellno", required = true)
    public String fssellno = "";

    @FieldBinding(label = "fscheckbillno", required = true)
    public String fscheckbillno = "";

    /**
     * The amount columns are BigDecimal, so sums and differences keep exact decimal places.
     * Because each starts at ZERO rather than null, callers can add to it at once.
     */
    @FieldBinding(label = "fdReceAmt")
    public BigDecimal fdReceAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fdRealAmt")
    public BigDecimal fdRealAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fsCheckTime")
    public String fsCheckTime = "";

    @FieldBinding(label = "locked")
    public int locked = 0;

    @FieldBinding(label = "fsCreditAccountId")
    public String fsCreditAccountId = "";

    @FieldBinding(label = "fsCreditAccountName")
    public String fsCreditAccountName = "";

    @FieldBinding(label = "fdDebtAmt")
    public BigDecimal fdDebtAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fsShiftId")
    public String fsShiftId = "";

    @FieldBinding(label = "fsSellDate")
    public String fsSellDate = "";

    @FieldBinding(label = "fsshiftname")
    public String fsshiftname = "";

    @FieldBinding(label = "fdInvoiceAmt")
    public BigDecimal fdInvoiceAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    @FieldBinding(label = "fsNote")
    public String fsNote = "";

    @FieldBinding(label = "fiCheckTimes")
    public int fiCheckTimes = 0;

    @FieldBinding(label = "fiPrintTimes")
    public int fiPrintTimes = 0;

    @FieldBinding(label = "fsVerifyUserId")
    public String fsVerifyUserId = "";

    @FieldBinding(label = "fsVerifyTime")
    public String fsVerifyTime = "";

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

    /**
     * The label here is the lower-case fsshopguid, while other models bind fsShopGUID, so each
     * label must be kept exactly as its own table spells it.
     */
    @FieldBinding(label = "fsshopguid")
    public String fsshopguid = "";

    @FieldBinding(label = "lver")
    public int lver = 0;

    @FieldBinding(label = "pver")
    public int pver = 0;
}

/*
 * Maps one tbsell row onto public fields keyed by the required fssellno, the same label that the
 * tbsellorder model also requires and that tbsellorderitem carries as fsSellNo. Amounts and
 * quantities are BigDecimal; counts, flags and versions are int; times, ids and names are strings.
 * Every field starts at BigDecimal.ZERO, 0 or an empty string, so a new instance has no nulls
 * until something assigns them.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbsell; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbsell")
public class SellDBModel extends DBModel {
    /**
     * The label is all lower-case here while the order-item model writes fsSellNo; SQLite compares
     * column names without regard to case.
     */
    @FieldBinding(label = "fssellno", required = true)
    public String fssellno = "";

    /**
     * fdOriginalAmt, fdSaleAmt and the other fd amounts are separate columns. This class derives
     * none of them from the others, so a caller that changes one amount updates any related total
     * itself.
     */
    @FieldBinding(label = "fdOriginalAmt")
    public BigDecimal fdOriginalAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fsDiscountId")
    public String fsDiscountId = "";

    @FieldBinding(label = "fsDiscountName")
    public String fsDiscountName = "";

    @FieldBinding(label = "fiIsInvoice")
    public int fiIsInvoice = 0;

    @FieldBinding(label = "fsInvoiceCls")
    public String fsInvoiceCls = "";

    /**
     * fsSellDate, fsSellTime and the other time columns are strings with no format fixed here, so
     * any ordering on them is textual unless a caller parses them.
     */
    @FieldBinding(label = "fsSellDate")
    public String fsSellDate = "";

    @FieldBinding(label = "fsBillSourceId")
    public String fsBillSourceId = "";

    @FieldBinding(label = "fsBillSourceName")
    public String fsBillSourceName = "";

    @FieldBinding(label = "fsBillSourceNo")
    public String fsBillSourceNo = "";

    @FieldBinding(label = "fiBillSource")
    public int fiBillSource = 0;

    @FieldBinding(label = "fiBillStatus")
    public int fiBillStatus = 0;

    @FieldBinding(label = "fdSaleAmt")
    public BigDecimal fdSaleAmt = BigDecimal.ZERO;

    @FieldBinding(label = "locked")
    public int locked = 0;

    @FieldBinding(label = "fsCreditAccountId")
    public String fsCreditAccountId = "";

    @FieldBinding(label = "fsCreditAccountName")
    public String fsCreditAccountName = "";

    @FieldBinding(label = "fdDebtAmt")
    public BigDecimal fdDebtAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fsCheckEndTime")
    public String fsCheckEndTime = "";

    @FieldBinding(label = "fsInvoiceTitle")
    public String fsInvoiceTitle = "";

    @FieldBinding(label = "fsMTableId")
    public String fsMTableId = "";

    /**
     * Labelled fsshopguid in lower case, as in the two order models, while the menu, table and
     * payment models use fsShopGUID.
     */
    @FieldBinding(label = "fsshopguid")
    public String fsshopguid = "";

    @FieldBinding(label = "fsSellTime")
    public String fsSellTime = "";

    @FieldBinding(label = "fsMSectionId")
    public String fsMSectionId = "";

    @FieldBinding(label = "fsMealNumber")
    public String fsMealNumber = "";

    @FieldBinding(label = "fiselltype")
    public int fiselltype = 0;

    @FieldBinding(label = "fiCustSum")
    public int fiCustSum = 0;

    @FieldBinding(label = "fiBillKind")
    public int fiBillKind = 0;

    @FieldBinding(label = "fsrewardinfo")
    public String fsrewardinfo = "";

    @FieldBinding(label = "fdFreeSveAmt")
    public BigDecimal fdFreeSveAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fsFreeSveAmtUserId")
    public String fsFreeSveAmtUserId = "";

    @FieldBinding(label = "fsFreeSveAmtUserName")
    public String fsFreeSveAmtUserName = "";

    @FieldBinding(label = "fdGiftAmt")
    public BigDecimal fdGiftAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fdBackAmt")
    public BigDecimal fdBackAmt = BigDecimal.ZERO;

    /**
     * Compare these amounts with compareTo rather than equals: BigDecimal.equals also checks
     * scale, so BigDecimal.ZERO does not equal new BigDecimal("0.00").
     */
    @FieldBinding(label = "fdDiscountAmt")
    public BigDecimal fdDiscountAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fdServiceAmt")
    public BigDecimal fdServiceAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fdExpAmt")
    public BigDecimal fdExpAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fdDisExpAmt")
    public BigDecimal fdDisExpAmt = BigDecimal.ZERO;

    /**
     * Each Round column pairs with an amount above, for example fdGiftRoundAmt with fdGiftAmt.
     * Both start at BigDecimal.ZERO and are stored independently, with no rounding done in this
     * class.
     */
    @FieldBinding(label = "fdGiftRoundAmt")
    public BigDecimal fdGiftRoundAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fdBackRoundAmt")
    public BigDecimal fdBackRoundAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fdDiscountRoundAmt")
    public BigDecimal fdDiscountRoundAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fdServiceRoundAmt")
    public BigDecimal fdServiceRoundAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fdSaleRoundAmt")
    public BigDecimal fdSaleRoundAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fdDisExpRoundAmt")
    public BigDecimal fdDisExpRoundAmt = BigDecimal.ZERO;

    /**
     * fdGiftQty and fdBackQty are BigDecimal quantities that can hold fractions, while fiCustSum
     * above is a whole-number int.
     */
    @FieldBinding(label = "fdGiftQty")
    public BigDecimal fdGiftQty = BigDecimal.ZERO;

    @FieldBinding(label = "fdBackQty")
    public BigDecimal fdBackQty = BigDecimal.ZERO;

    @FieldBinding(label = "fdPayAmt")
    public BigDecimal fdPayAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fdDiffAmt")
    public BigDecimal fdDiffAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fdRealAmt")
    public BigDecimal fdRealAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fsNote")
    public String fsNote = "";

    @FieldBinding(label = "fsPrintExpTime")
    public String fsPrintExpTime = "";

    @FieldBinding(label = "fsReCheckUserId")
    public String fsReCheckUserId = "";

    @FieldBinding(label = "fsReCheckUserName")
    public String fsReCheckUserName = "";

    @FieldBinding(label = "fsReCheckReason")
    public String fsReCheckReason = "";

    @FieldBinding(label = "fsStaffId")
    public String fsStaffId = "";

    @FieldBinding(label = "fsStaffName")
    public String fsStaffName = "";

    /**
     * fsMasterSellNo and fsRelationMTable are plain strings; this class does not check them
     * against any fssellno or table id.
     */
    @FieldBinding(label = "fsMasterSellNo")
    public String fsMasterSellNo = "";

    @FieldBinding(label = "fsRelationMTable")
    public String fsRelationMTable = "";

    @FieldBinding(label = "fdInvoiceAmt")
    public BigDecimal fdInvoiceAmt = BigDecimal.ZERO;

    /**
     * fsCardNo and fiIsVIP are stored independently, so a non-empty card number does not set the
     * flag here.
     */
    @FieldBinding(label = "fsCardNo")
    public String fsCardNo = "";

    @FieldBinding(label = "fsVIPSource")
    public String fsVIPSource = "";

    @FieldBinding(label = "fiIsVIP")
    public int fiIsVIP = 0;

    @FieldBinding(label = "fsSendAddr")
    public String fsSendAddr = "";

    @FieldBinding(label = "fsSendOnTime")
    public String fsSendOnTime = "";

    @FieldBinding(label = "fsSendUserId")
    public String fsSendUserId = "";

    @FieldBinding(label = "fsSendUserName")
    public String fsSendUserName = "";

    @FieldBinding(label = "fsPutUpTime")
    public String fsPutUpTime = "";

    @FieldBinding(label = "fsAssignTime")
    public String fsAssignTime = "";

    @FieldBinding(label = "fsMAreaId")
    public String fsMAreaId = "";

    @FieldBinding(label = "fsMTableName")
    public String fsMTableName = "";

    @FieldBinding(label = "fsCustGUID")
    public String fsCustGUID = "";

    @FieldBinding(label = "fsCustId")
    public String fsCustId = "";

    @FieldBinding(label = "fsCustName")
    public String fsCustName = "";

    @FieldBinding(label = "fsCustMobile")
    public String fsCustMobile = "";

    /**
     * fiPrintTimes_Op and fiPrintTimes_Exp are ints starting at 0, and nothing in this class
     * increments them.
     */
    @FieldBinding(label = "fiPrintTimes_Op")
    public int fiPrintTimes_Op = 0;

    @FieldBinding(label = "fiPrintTimes_Exp")
    public int fiPrintTimes_Exp = 0;

    @FieldBinding(label = "fiIsVerify")
    public int fiIsVerify = 0;

    @FieldBinding(label = "fsVerifyUserName")
    public String fsVerifyUserName = "";

    @FieldBinding(label = "fsVerifyTime")
    public String fsVerifyTime = "";

    @FieldBinding(label = "fiModifyTag")
    public int fiModifyTag = 0;

    @FieldBinding(label = "fiReCheckTag")
    public int fiReCheckTag = 0;

    /**
     * voidreason, mergedOrderID, mergedOrderInfo and thirdOrderId carry labels whose casing
     * differs from the fs/fi style around them. The label text names the column, so it has to be
     * kept exactly as written.
     */
    @FieldBinding(label = "voidreason")
    public String voidreason = "";

    @FieldBinding(label = "fsHostId")
    public String fsHostId = "";

    @FieldBinding(label = "mergedOrderID")
    public String mergedOrderID = "";

    @FieldBinding(label = "mergedOrderInfo")
    public String mergedOrderInfo = "";

    @FieldBinding(label = "fsdutyparagraph")
    public String fsdutyparagraph = "";

    @FieldBinding(label = "fsbackup0")
    public String fsbackup0 = "";

    @FieldBinding(label = "fsCreateTime")
    public String fsCreateTime = "";

    @FieldBinding(label = "fsCreateUserId")
    public String fsCreateUserId = "";

    @FieldBinding(label = "fsCreateUserName")
    public String fsCreateUserName = "";

    @FieldBinding(label = "fsUpdateTime")
    public String fsUpdateTime = "";

    /**
     * lver and pver are int columns defaulting to 0 that also appear on the tbsellorder and
     * tbsellorderitem models; this class neither increments nor compares them.
     */
    @FieldBinding(label = "lver")
    public int lver = 0;

    @FieldBinding(label = "pver")
    public int pver = 0;

    @FieldBinding(label = "fiSelected")
    public int fiSelected = 0;

    @FieldBinding(label = "thirdOrderId")
    public String thirdOrderId = "";

    @FieldBinding(label = "thirdOrderType")
    public int thirdOrderType = 0;

    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    @FieldBinding(label = "fsUpdateUserId")
    public String fsUpdateUserId = "";

    @FieldBinding(label = "fsUpdateUserName")
    public String fsUpdateUserName = "";
}

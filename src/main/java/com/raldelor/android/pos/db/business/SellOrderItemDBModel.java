/*
 * Maps one tbsellorderitem row onto public fields, with fsSellNo and fsseq flagged required. Many
 * labels repeat those of other models. fiItemCd, fsItemName and fsMenuClsId come from tbmenuitem;
 * fiOrderUintCd, fsOrderUint and fdVIPPrice from tbmenuitemuint; fiSetFoodCd from the set-side
 * tables. This class holds its own values for them and keeps no link to those rows.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbsellorderitem; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbsellorderitem")
public class SellOrderItemDBModel extends DBModel {
    @FieldBinding(label = "fsSellNo", required = true)
    public String fsSellNo = "";

    /**
     * fsseq is a string, while fiOrderSeq further down is a separate int column.
     */
    @FieldBinding(label = "fsseq", required = true)
    public String fsseq = "";

    @FieldBinding(label = "fdSaleAmt")
    public BigDecimal fdSaleAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fdBackQty")
    public BigDecimal fdBackQty = BigDecimal.ZERO;

    @FieldBinding(label = "fdOriginalAmt")
    public BigDecimal fdOriginalAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fiIsPrn")
    public int fiIsPrn = 0;

    @FieldBinding(label = "fiIsMulDept")
    public int fiIsMulDept = 0;

    /**
     * fdSaleQty, fdBackQty and fdGiftqty are BigDecimal, so fractional quantities stay exact. The
     * label fdGiftqty has a lower-case q, unlike fdGiftQty on tbsell.
     */
    @FieldBinding(label = "fdSaleQty")
    public BigDecimal fdSaleQty = BigDecimal.ZERO;

    /**
     * fdSettlePrice, fdSalePrice, fdVIPPrice, fdAddPrice and fdBargainPrice are independent
     * columns. This class neither picks one nor computes fdSubTotal or fdSubTotal2 from them, so
     * totals change only when assigned.
     */
    @FieldBinding(label = "fdSettlePrice")
    public BigDecimal fdSettlePrice = BigDecimal.ZERO;

    @FieldBinding(label = "fiOrderMode")
    public int fiOrderMode = 0;

    @FieldBinding(label = "fsDeptId")
    public String fsDeptId = "";

    @FieldBinding(label = "fiOrderItemKind")
    public int fiOrderItemKind = 0;

    @FieldBinding(label = "fdGiftqty")
    public BigDecimal fdGiftqty = BigDecimal.ZERO;

    @FieldBinding(label = "fsExpClsId")
    public String fsExpClsId = "";

    @FieldBinding(label = "fsRevenueTypeId")
    public String fsRevenueTypeId = "";

    @FieldBinding(label = "fdAddPrice")
    public BigDecimal fdAddPrice = BigDecimal.ZERO;

    /**
     * fdGiftAmt, fdBackAmt, fdDiscountAmt and fdServiceAmt use the same labels as tbsell columns,
     * but this class does not sum item amounts into the sell row.
     */
    @FieldBinding(label = "fdGiftAmt")
    public BigDecimal fdGiftAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fdBackAmt")
    public BigDecimal fdBackAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fdDiscountAmt")
    public BigDecimal fdDiscountAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fdDisAfterAmt")
    public BigDecimal fdDisAfterAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fdServiceAmt")
    public BigDecimal fdServiceAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fiIsDiscount")
    public int fiIsDiscount = 0;

    @FieldBinding(label = "fdSubTotal2")
    public BigDecimal fdSubTotal2 = BigDecimal.ZERO;

    @FieldBinding(label = "fsSellDate")
    public String fsSellDate = "";

    @FieldBinding(label = "fdSalePrice")
    public BigDecimal fdSalePrice = BigDecimal.ZERO;

    @FieldBinding(label = "fsNote")
    public String fsNote = "";

    @FieldBinding(label = "fsGeneralNote")
    public String fsGeneralNote = "";

    @FieldBinding(label = "fsGiftReason")
    public String fsGiftReason = "";

    @FieldBinding(label = "fsGifttime")
    public String fsGifttime = "";

    @FieldBinding(label = "fsBacktime")
    public String fsBacktime = "";

    /**
     * fiDiscountRate and fiServiceRate are ints and hold whole numbers only, so a rate such as 8.5
     * cannot be stored in them. fdfixedamount and the amounts are BigDecimal.
     */
    @FieldBinding(label = "fiDiscountRate")
    public int fiDiscountRate = 0;

    @FieldBinding(label = "fdfixedamount")
    public BigDecimal fdfixedamount = BigDecimal.ZERO;

    @FieldBinding(label = "fdSubTotal")
    public BigDecimal fdSubTotal = BigDecimal.ZERO;

    @FieldBinding(label = "fsHostId")
    public String fsHostId = "";

    @FieldBinding(label = "fiOrderSeq")
    public int fiOrderSeq = 0;

    @FieldBinding(label = "fsSeq_M")
    public String fsSeq_M = "";

    @FieldBinding(label = "fsMSectionId")
    public String fsMSectionId = "";

    @FieldBinding(label = "fiItemCd")
    public int fiItemCd = 0;

    @FieldBinding(label = "fsItemId")
    public String fsItemId = "";

    @FieldBinding(label = "fsItemName")
    public String fsItemName = "";

    @FieldBinding(label = "fsItemName2")
    public String fsItemName2 = "";

    @FieldBinding(label = "fsOrderUint")
    public String fsOrderUint = "";

    @FieldBinding(label = "fdVIPPrice")
    public BigDecimal fdVIPPrice = BigDecimal.ZERO;

    @FieldBinding(label = "fiOrderUintCd")
    public int fiOrderUintCd = 0;

    @FieldBinding(label = "fsSpecialNote")
    public String fsSpecialNote = "";

    @FieldBinding(label = "fiIsServiceFee")
    public int fiIsServiceFee = 0;

    @FieldBinding(label = "fiIsEditPrice")
    public int fiIsEditPrice = 0;

    @FieldBinding(label = "fiIsEditQty")
    public int fiIsEditQty = 0;

    @FieldBinding(label = "fiIsGift")
    public int fiIsGift = 0;

    @FieldBinding(label = "fiIsQtyAssess")
    public int fiIsQtyAssess = 0;

    @FieldBinding(label = "fsMenuClsId")
    public String fsMenuClsId = "";

    @FieldBinding(label = "fsmenuclsname")
    public String fsmenuclsname = "";

    @FieldBinding(label = "fsexpclsname")
    public String fsexpclsname = "";

    @FieldBinding(label = "fsrevenuetypename")
    public String fsrevenuetypename = "";

    @FieldBinding(label = "fiSetFoodCd")
    public int fiSetFoodCd = 0;

    @FieldBinding(label = "fiPriceTag")
    public int fiPriceTag = 0;

    @FieldBinding(label = "fiItemMakeSte")
    public int fiItemMakeSte = 0;

    @FieldBinding(label = "fiHurryTimes")
    public int fiHurryTimes = 0;

    @FieldBinding(label = "fsSourceSeq")
    public String fsSourceSeq = "";

    @FieldBinding(label = "fsSourceOrderTime")
    public String fsSourceOrderTime = "";

    @FieldBinding(label = "fsBackUserId")
    public String fsBackUserId = "";

    @FieldBinding(label = "fsBackUserName")
    public String fsBackUserName = "";

    @FieldBinding(label = "fsBackReason")
    public String fsBackReason = "";

    @FieldBinding(label = "fsGiftUserId")
    public String fsGiftUserId = "";

    @FieldBinding(label = "fsGiftUserName")
    public String fsGiftUserName = "";

    @FieldBinding(label = "fsDiscountUserId")
    public String fsDiscountUserId = "";

    @FieldBinding(label = "fsDiscountUserName")
    public String fsDiscountUserName = "";

    @FieldBinding(label = "fsDiscountReason")
    public String fsDiscountReason = "";

    /**
     * The labels fsEditPirceUserId, fsEditPirceUserName and fsEditPirceReason are spelled this way
     * and have to stay as written to match their columns; the label, not the field name, carries
     * the column name.
     */
    @FieldBinding(label = "fsEditPirceUserId")
    public String fsEditPirceUserId = "";

    @FieldBinding(label = "fsEditPirceUserName")
    public String fsEditPirceUserName = "";

    @FieldBinding(label = "fsEditPirceReason")
    public String fsEditPirceReason = "";

    @FieldBinding(label = "fiindex")
    public int fiindex = 0;

    @FieldBinding(label = "fsSourceSellNo")
    public String fsSourceSellNo = "";

    @FieldBinding(label = "fiItemMakeOrder")
    public int fiItemMakeOrder = 0;

    @FieldBinding(label = "fiServiceRate")
    public int fiServiceRate = 0;

    @FieldBinding(label = "fiEraseNo")
    public int fiEraseNo = 0;

    @FieldBinding(label = "fsEraseTime")
    public String fsEraseTime = "";

    @FieldBinding(label = "fsmsectionname")
    public String fsmsectionname = "";

    @FieldBinding(label = "fsdeptname")
    public String fsdeptname = "";

    @FieldBinding(label = "fdBargainPrice")
    public BigDecimal fdBargainPrice = BigDecimal.ZERO;

    @FieldBinding(label = "fsDiscountId")
    public String fsDiscountId = "";

    @FieldBinding(label = "fsDiscountName")
    public String fsDiscountName = "";

    @FieldBinding(label = "fsBackremark")
    public String fsBackremark = "";

    @FieldBinding(label = "fiSplitStatus")
    public int fiSplitStatus = 0;

    /**
     * The three fdSplitDis* amounts start at BigDecimal.ZERO beside the int fiSplitStatus, which
     * shares its label with a tbmenuitem column; nothing here computes one split amount from the
     * others.
     */
    @FieldBinding(label = "fdSplitDisBeforeAmt")
    public BigDecimal fdSplitDisBeforeAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fdSplitDisAfterAmt")
    public BigDecimal fdSplitDisAfterAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fdSplitDisAmt")
    public BigDecimal fdSplitDisAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fsCreateTime")
    public String fsCreateTime = "";

    @FieldBinding(label = "fsCreateUserId")
    public String fsCreateUserId = "";

    @FieldBinding(label = "fsCreateUserName")
    public String fsCreateUserName = "";

    @FieldBinding(label = "fsUpdateTime")
    public String fsUpdateTime = "";

    /**
     * Labelled fsshopguid in lower case, as on tbsell and tbsellorder.
     */
    @FieldBinding(label = "fsshopguid")
    public String fsshopguid = "";

    /**
     * hassub is an int defaulting to 0 and is not derived in this class from fsSeq_M or any other
     * field.
     */
    @FieldBinding(label = "hassub")
    public int hassub = 0;

    @FieldBinding(label = "lver")
    public int lver = 0;

    @FieldBinding(label = "pver")
    public int pver = 0;

    /**
     * fsOrderTime, fsCreateTime, fsGifttime, fsBacktime and fsEraseTime are strings; nothing here
     * parses them or keeps them in order.
     */
    @FieldBinding(label = "fsOrderTime")
    public String fsOrderTime = "";

    /**
     * Starts at 0, and nothing in this class changes it.
     */
    @FieldBinding(label = "changePriceTimes")
    public int changePriceTimes = 0;

    /**
     * Free text like mergedOrderInfo on tbsell; this class gives it no structure.
     */
    @FieldBinding(label = "mergedItemInfo")
    public String mergedItemInfo = "";

    /**
     * Differs from fiItemCd_M on the set-side models only in the case of one letter; SQLite
     * matches column names without regard to case.
     */
    @FieldBinding(label = "fiItemcd_M")
    public int fiItemcd_M = 0;

    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    @FieldBinding(label = "fsUpdateUserId")
    public String fsUpdateUserId = "";

    @FieldBinding(label = "fsUpdateUserName")
    public String fsUpdateUserName = "";
}

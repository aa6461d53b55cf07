/*
 * Extends the table business record with a receivable amount, a payment-info marker and a guest
 * count, all three bound with skipOnEmpty = true. It also declares groups of int constants and
 * overrides clone to return a TableStatusBean.
 */
package com.raldelor.android.pos.db.business.table;

import java.math.BigDecimal;

import unnamed.FieldBinding;
import unnamed.Logger;

public class TableStatusBean extends TableBizModel {
    /**
     * The constant groups reuse values: NOMAL, NONE and LOCAL_ORDER are all 0, and PRE_PAYED,
     * GENERAL, RAPID_ORDER and ORDER_DISHES are all 1, so compare a field only against the group
     * meant for it.
     */
    public static final int NOMAL = 0;
    public static final int PRE_PAYED = 1;

    public static final int REPAYED = 2;
    public static final int NONE = 0;
    public static final int GENERAL = 1;
    public static final int CHECK_BILL = 2;
    public static final int ISSUE_INVOICE = 3;

    public static final int LOCAL_ORDER = 0;
    public static final int RAPID_ORDER = 1;

    public static final int PRINT_COMPLETE = 2;
    public static final int CASHIER_COMPLETE = 3;
    public static final int ONLINE_PAYMENT_COMPLETE = 4;

    public static final int ORDER_DISHES = 1;
    public static final int SERVICE_BELL = 4;


    /**
     * 应收金额
     */
    @FieldBinding(label = "fdExpAmt", required = false, skipOnEmpty = true)
    public BigDecimal fdExpAmt = BigDecimal.ZERO;

    /**
     * 是否拥有支付信息
     */
    @FieldBinding(label = "hasPayInfo", required = false, skipOnEmpty = true)
    public int hasPayInfo = 0;

    /**
     * 客人数
     */
    @FieldBinding(label = "fiCustSum", required = false, skipOnEmpty = true)
    public int fiCustSum = 0;

    /**
     * Casts the result of super.clone. Any exception there, including a failed cast, is passed to
     * Logger.log and null is returned, so callers must handle null. Assigning fdExpAmt makes both
     * objects refer to the same BigDecimal, which is immutable, so neither can change it for the
     * other.
     */
    @Override
    public TableStatusBean clone() {
        TableStatusBean mcloneable = null;
        try {
            mcloneable = (TableStatusBean) super.clone();
            mcloneable.fdExpAmt = fdExpAmt;
        } catch (Exception e) {
            Logger.log(e);
        }
        return mcloneable;
    }
}

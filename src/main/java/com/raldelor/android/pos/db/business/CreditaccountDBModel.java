/*
 * Binds one tbcreditaccount row through FieldBinding labels: a string id and name, two BigDecimal
 * amounts, and the common status and update columns.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbcreditaccount; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbcreditaccount")
public class CreditaccountDBModel extends DBModel {
    /**
     * The only field bound with required = true.
     */
    @FieldBinding(label = "fsCreditAccountId", required = true)
    public String fsCreditAccountId = "";

    /**
     * Both fdDebtAmt and fdCreditAmt start at BigDecimal.ZERO, so a new row can be summed or
     * compared without null checks.
     */
    @FieldBinding(label = "fdDebtAmt")
    public BigDecimal fdDebtAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fdCreditAmt")
    public BigDecimal fdCreditAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fsCreditAccountName")
    public String fsCreditAccountName = "";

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

/*
 * Discount report row for one sale, keyed by fssellno: the amounts due, total, original, service,
 * received and discounted, plus the checkout person's name.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;

public class DiscountReportModel extends DBModel {
    /**
     * None of these bindings sets the required attribute, so its default applies. Every amount
     * starts at BigDecimal.ZERO, so a field the row leaves unset still adds as zero.
     */
    @FieldBinding(label = "fssellno")
    public String fssellno = "";
    @FieldBinding(label = "fdexpamt")
    public BigDecimal fdexpamt = BigDecimal.ZERO;
    @FieldBinding(label = "fdTotalAmt")
    public BigDecimal fdTotalAmt = BigDecimal.ZERO;
    @FieldBinding(label = "fdOriginalAmt")
    public BigDecimal fdOriginalAmt = BigDecimal.ZERO;
    @FieldBinding(label = "fdServiceAmt")
    public BigDecimal fdServiceAmt = BigDecimal.ZERO;
    @FieldBinding(label = "fdReceMoney")
    public BigDecimal fdReceMoney = BigDecimal.ZERO;
    @FieldBinding(label = "fdDiscountAmt")
    public BigDecimal fdDiscountAmt = BigDecimal.ZERO;
    @FieldBinding(label = "fsCheckoutName")
    public String fsCheckoutName = "";
}

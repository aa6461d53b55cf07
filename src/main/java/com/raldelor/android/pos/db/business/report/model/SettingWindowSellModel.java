/*
 * Extends the sell record with aggregate totals for amount, received amount, guests, bill count
 * and discount, and derives per-guest and per-bill averages from allAmt. billAmt and DJ carry no
 * binding, and toString prints five of the totals.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.pos.db.business.SellDBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;

public class SettingWindowSellModel extends SellDBModel {

    @FieldBinding(label = "allAmt", required = false)
    public BigDecimal allAmt = BigDecimal.ZERO;
    @FieldBinding(label = "RealAmt", required = false)
    public BigDecimal RealAmt = BigDecimal.ZERO;

    @FieldBinding(label = "allCust", required = false)
    public int allCust = 0;

    @FieldBinding(label = "countBill", required = false)
    public int countBill = 0;

    @FieldBinding(label = "discountAmt", required = false)
    public BigDecimal discountAmt = BigDecimal.ZERO;

    public BigDecimal billAmt = BigDecimal.ZERO;
    public BigDecimal DJ = BigDecimal.ZERO;


    /**
     * Average per guest: allAmt divided by allCust to two decimals with half-even rounding, so 100
     * over 3 guests gives 33.33. Zero guests returns zero, because BigDecimal division by zero
     * would throw.
     */
    public BigDecimal getCustAmt() {
        if (allCust == 0) {
            return BigDecimal.ZERO;
        }
        return allAmt.divide(new BigDecimal(allCust), 2, BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * Per-bill average, computed like getCustAmt but dividing by countBill. It reads allAmt, not
     * the DJ field. For 1.00 over 8 bills, 0.125 rounds half-even to 0.12; zero bills returns
     * zero.
     */
    public BigDecimal getDJ() {
        if (countBill == 0) {
            return BigDecimal.ZERO;
        }
        return allAmt.divide(new BigDecimal(countBill), 2, BigDecimal.ROUND_HALF_EVEN);
    }

    @Override
    public String toString() {
        return "SettingWindowSellModel{" +
                "allAmt=" + allAmt +
                ", RealAmt=" + RealAmt +
                ", allCust=" + allCust +
                ", countBill=" + countBill +
                ", billAmt=" + billAmt +
                '}';
    }
}

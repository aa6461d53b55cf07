/*
 * Binds one tbdiscount row through FieldBinding labels. It also adds two plain millisecond fields,
 * which dataIsEffectiveDate checks against the device clock.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbdiscount; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbdiscount")
public class DiscountDBModel extends DBModel {
    /**
     * The only field bound with required = true.
     */
    @FieldBinding(label = "fsDiscountId", required = true)
    public String fsDiscountId = "";

    @FieldBinding(label = "fdddv")
    public BigDecimal fdddv = BigDecimal.ZERO;

    @FieldBinding(label = "fsDiscountName")
    public String fsDiscountName = "";

    @FieldBinding(label = "fiIsVIPUse")
    public int fiIsVIPUse = 0;

    @FieldBinding(label = "ficouponid")
    public int ficouponid = 0;

    @FieldBinding(label = "fiVIPId")
    public int fiVIPId = 0;

    @FieldBinding(label = "fsStarDate")
    public String fsStarDate = "";

    @FieldBinding(label = "fsEndDate")
    public String fsEndDate = "";

    @FieldBinding(label = "fiDiscountRate")
    public int fiDiscountRate = 0;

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

    // region methods
    /** Start and end of the valid period in milliseconds (from fsStarDate / fsEndDate); 0 when not set. Not columns. */
    public long startTime = 0;
    /**
     * Stays 0 unless a caller sets it, and a value of 0 or below means there is no end.
     */
    public long endTime = 0;

    /** True when the discount has no valid period, or now lies inside it. */
    public boolean dataIsEffectiveDate() {
        // With neither bound set, the check below would also pass; returning early skips reading
        // the clock.
        if (startTime <= 0 && endTime <= 0) {
            return true;
        }
        long now = System.currentTimeMillis();
        // Each bound counts only when positive, and both ends are inclusive. For example, with
        // startTime 1000 and endTime 0, now 1500 gives true and now 500 gives false.
        return (startTime <= 0 || now >= startTime) && (endTime <= 0 || now <= endTime);
    }
    // endregion
}

/*
 * Discount record with its id, name and rate.
 */
package com.raldelor.android.air.db.business.discount;

import com.raldelor.android.base.net.BaseBean;

/** A discount as the discount manager lists it. */
public class DiscountManagerInfo extends BaseBean {
    /**
     * Discount id.
     */
    public String fsDiscountId = "";
    /**
     * Display name of the discount.
     */
    public String fsDiscountName = "";
    public int fiDiscountRate = 100; // 折扣率，100 为不打折
}

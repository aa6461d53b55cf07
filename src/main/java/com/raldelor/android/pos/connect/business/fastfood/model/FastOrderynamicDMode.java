/*
 * Dynamic fast-food order figures sent with responses: item count, total amount, coupon text and
 * rounding-discount data, defaulting to zero or empty values.
 */
package com.raldelor.android.pos.connect.business.fastfood.model;

import com.raldelor.android.base.net.b;
import com.raldelor.android.pos.db.business.order.discount.CouponCutMoney;

import java.math.BigDecimal;

public class FastOrderynamicDMode extends b {

    public int count = 0;
    public BigDecimal totalAmt = BigDecimal.ZERO;
    public String CouponCutMoneyInfo = "";

    //抹零优惠
    public String fsDiscountCutId = "";
    public BigDecimal discountAmt = BigDecimal.ZERO;
    /**
     * Unlike the other fields, this one starts null.
     */
    public CouponCutMoney couponCut = null;

}

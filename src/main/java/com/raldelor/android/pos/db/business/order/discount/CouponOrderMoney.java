/*
 * Order-level money coupon plan adding fdFullmoney, fdCutmoney, fiDiscountRate, fsPaymentId and
 * fifullcuttype to the base plan fields; none is marked required and each starts at zero or empty.
 */
package com.raldelor.android.pos.db.business.order.discount;

import java.math.BigDecimal;

import unnamed.FieldBinding;

/**
 * 订单级别优惠券
 */
public class CouponOrderMoney extends CouponBaseModel {

    @FieldBinding(label = "fdFullmoney")
    public BigDecimal fdFullmoney = BigDecimal.ZERO;

    @FieldBinding(label = "fdCutmoney")
    public BigDecimal fdCutmoney = BigDecimal.ZERO;

    @FieldBinding(label = "fiDiscountRate")
    public int fiDiscountRate = 0;

    @FieldBinding(label = "fsPaymentId")
    public String fsPaymentId = "";

    @FieldBinding(label = "fifullcuttype")
    public int fifullcuttype = 0;
}

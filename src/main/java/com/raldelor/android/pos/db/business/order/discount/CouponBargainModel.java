/*
 * Adds a bargain price, an item code, fiOrderUintCd and custom start and end time strings to the
 * base plan fields, each bound by its label.
 */
package com.raldelor.android.pos.db.business.order.discount;

import java.math.BigDecimal;

import unnamed.FieldBinding;

/**
 * 商家特价券model
 */
public class CouponBargainModel extends CouponBaseModel {

    @FieldBinding(label = "fdBargainPrice")
    public BigDecimal fdBargainPrice = BigDecimal.ZERO;

    @FieldBinding(label = "fiOrderUintCd", required = true)
    public int fiOrderUintCd = 0;

    /**
     * Redeclares fsBargainId, which hides the base field; code holding a CouponBaseModel reference
     * reads the base copy instead.
     */
    @FieldBinding(label = "fsBargainId", required = true)
    public String fsBargainId = "";

    @FieldBinding(label = "fiItemCd", required = true)
    public int fiItemCd = 0;
    /**
     * 自定义结束时间
     */
    @FieldBinding(label = "customEnd")
    public String customEnd = "";
    /**
     * 自定义开始时间
     */
    @FieldBinding(label = "customStart")
    public String customStart = "";
}

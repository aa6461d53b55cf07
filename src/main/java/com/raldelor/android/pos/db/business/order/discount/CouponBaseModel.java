/*
 * Plan fields shared by the coupon models in this package, each bound to a column by label through
 * FieldBinding. Only fsBargainId is marked required; the others default to empty strings or zero.
 */
package com.raldelor.android.pos.db.business.order.discount;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;

/**
 * 优惠方案基础数据
 */
public class CouponBaseModel extends DBModel {

    @FieldBinding(label = "fsBargainId", required = true)
    public String fsBargainId = "";

    @FieldBinding(label = "fsBargainName")
    public String fsBargainName = "";

    @FieldBinding(label = "fiPlanType")
    public int fiPlanType = 0;

    @FieldBinding(label = "fsPlanTypeValue")
    public String fsPlanTypeValue = "";

    @FieldBinding(label = "fsMSectionIdList")
    public String fsMSectionIdList = "";
}

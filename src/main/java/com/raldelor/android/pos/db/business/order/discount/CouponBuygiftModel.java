/*
 * Buy-gift plan with no fields beyond those it inherits from the base plan.
 */
package com.raldelor.android.pos.db.business.order.discount;

public class CouponBuygiftModel extends CouponBaseModel {
}

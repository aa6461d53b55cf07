package com.raldelor.android.pos.business.member.entity;

import com.raldelor.android.pos.component.member.net.model.MemberCouponModel;

/**
 * 会员优惠券; lists are sorted by its c_type (券类型)
 */
public class Coupon extends MemberCouponModel {
}

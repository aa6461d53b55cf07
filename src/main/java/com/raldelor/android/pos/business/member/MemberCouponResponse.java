/*
 * Member reply that wraps coupons in a nested CouponList, whose list starts as an empty ArrayList
 * so callers can iterate without null checks.
 */
package com.raldelor.android.pos.business.member;

import com.raldelor.android.pos.business.member.entity.Coupon;
import com.raldelor.android.pos.component.member.net.BaseMemberResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员优惠券返回 (also the reply type of the SMS-code and coupon-consume requests)
 */
public class MemberCouponResponse extends BaseMemberResponse {
    public CouponList data = new CouponList();

    /**
     * Only adds a level of nesting around the coupon list.
     */
    public static class CouponList {
        public List<Coupon> list = new ArrayList<>();
    }
}

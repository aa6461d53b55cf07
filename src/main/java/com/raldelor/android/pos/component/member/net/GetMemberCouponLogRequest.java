/*
 * Coupon log query through app.coupons.couponlog, sending the inherited date and sharing
 * GetMemberLogResponse with the other log requests.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiRequest;

/**
 * 优惠券统计数据
 */
@ApiRequest(serviceId = 153,
        method = "app.coupons.couponlog",
        response = GetMemberLogResponse.class,
        contentType = "application/json",
        signType = 1,
        charset = "UTF-8")
public class GetMemberCouponLogRequest extends BaseGetMemberLogRequest {

    public GetMemberCouponLogRequest() {
        super("app.coupons.couponlog");
    }
}

/*
 * Points returned and cancelled by a refund, plus a coupon code, sent as the data of
 * MemberOrderRefundResponse. clone copies all three fields, sharing the immutable string, or
 * returns null on failure.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

public class MemberOrderRefundModel extends BaseModel {
    public int return_score = 0; // 返回的积分
    public int cancel_score = 0; // 取消的积分
    public String coupon_code = ""; // 优惠券code

    @Override
    public MemberOrderRefundModel clone() {
        MemberOrderRefundModel model = null;
        try {
            model = (MemberOrderRefundModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return model;
    }
}

/*
 * Groups four statistics blocks for a card: amount, score, private offer and coupon. Each is a
 * MemberStatisModel created up front, so none of them starts out null.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

public class MemberCardStatisModel extends BaseModel {
    /**
     * 总消费金额
     */
    public MemberStatisModel amount_statis = new MemberStatisModel();
    /**
     * 总消费积分
     */
    public MemberStatisModel score_statis = new MemberStatisModel();
    /**
     * 私有优惠
     */
    public MemberStatisModel private_statis = new MemberStatisModel();
    /**
     * 优惠券
     */
    public MemberStatisModel coupon_statis = new MemberStatisModel();
}

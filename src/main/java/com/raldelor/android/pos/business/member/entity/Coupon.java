package com.raldelor.android.pos.business.member.entity;

import com.raldelor.android.base.net.BaseModel;

/**
 * 会员优惠券
 */
public class Coupon extends BaseModel {
    /**
     * 券类型, lists are sorted by it
     */
    public String c_type = "";
}

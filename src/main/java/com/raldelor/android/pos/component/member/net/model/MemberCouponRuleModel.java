/*
 * Rule entries for each category, where the JSON keys coupon and recharge map to the fields ticket
 * and balance. Every field starts null, so a category missing from the JSON stays null and must be
 * checked before use.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.raldelor.android.base.net.BaseModel;

public class MemberCouponRuleModel extends BaseModel {
    /**
     * 活动
     */
    public MemberCouponBizModel activity = null;
    /**
     * 折扣
     */
    public MemberCouponBizModel discount = null;
    /**
     * 券
     */
    @JSONField(name = "coupon")
    public MemberCouponBizModel ticket = null;
    /**
     * 积分
     */
    public MemberCouponBizModel score = null;
    /**
     * 充值
     */
    @JSONField(name = "recharge")
    public MemberCouponBizModel balance = null;
}

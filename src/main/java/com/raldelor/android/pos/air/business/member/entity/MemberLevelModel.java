/*
 * Model for one member level, with every field held as a string that starts empty, the amount and
 * discount included.
 */
package com.raldelor.android.pos.air.business.member.entity;

import com.raldelor.android.base.net.BaseModel;

/**
 * 会员等级
 */
public class MemberLevelModel extends BaseModel {
    public String id = "";
    /**
     * 等级名称
     */
    public String title = "";
    /**
     * 累计消费金额 (元)
     */
    public String expense_amount = "";
    /**
     * 折扣
     */
    public String discount = "";
}

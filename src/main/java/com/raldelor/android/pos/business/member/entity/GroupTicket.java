package com.raldelor.android.pos.business.member.entity;

import com.raldelor.android.base.net.BaseModel;

/**
 * 团购券查询结果
 */
public class GroupTicket extends BaseModel {
    /**
     * 1: 团购套餐券, 可一次核销多张
     */
    public int has_groupon = 0;
    /**
     * 可核销数量
     */
    public int verify_count = 0;
}

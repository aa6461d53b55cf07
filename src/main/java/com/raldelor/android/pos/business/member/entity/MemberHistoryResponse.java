/*
 * One page of point history records; havenext tells whether another page follows.
 */
package com.raldelor.android.pos.business.member.entity;

import com.raldelor.android.base.net.BaseModel;
import com.raldelor.android.pos.component.member.net.model.MemberHistoryScoreModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分记录分页
 */
public class MemberHistoryResponse extends BaseModel {
    /**
     * 0: 没有下一页
     */
    public int havenext = 0;

    /**
     * Starts as an empty list rather than null.
     */
    public List<MemberHistoryScoreModel> list = new ArrayList<>();
}

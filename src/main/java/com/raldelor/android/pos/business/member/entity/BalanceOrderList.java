/*
 * Reply model for member balance change records, holding the entries in a single list.
 */
package com.raldelor.android.pos.business.member.entity;

import com.raldelor.android.base.net.BaseModel;
import com.raldelor.android.pos.component.member.net.model.MemberStatisDetailModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员储值变动记录
 */
public class BalanceOrderList extends BaseModel {
    /**
     * Starts as an empty list rather than null.
     */
    public List<MemberStatisDetailModel> list = new ArrayList<>();
}

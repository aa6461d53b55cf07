/*
 * Points-usage figures (points used, available points, money value, description and exchange
 * unit), used as the no_use_score part of MemberPreConsumeModel.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

import java.math.BigDecimal;

public class MemberScoreModel extends BaseModel {
    public int use_score = 0;//积分使用个数
    public int user_all_score = 0;//可用积分
    public BigDecimal score_money = BigDecimal.ZERO;//积分使用金额
    public String use_score_detail = "";//积分使用描述
    public BigDecimal cost_bonus_unit = BigDecimal.ZERO;//消耗积分兑换比例
}

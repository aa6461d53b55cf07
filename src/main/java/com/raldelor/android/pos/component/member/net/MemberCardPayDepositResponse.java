/*
 * Deposit response; data defaults to an empty MemberCardPayDepositModel, the same model the online
 * recharge response uses.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.member.net.model.MemberCardPayDepositModel;

/**
 * 储值卡充值
 */
public class MemberCardPayDepositResponse extends BaseMemberResponse {
    public MemberCardPayDepositModel data = new MemberCardPayDepositModel();
}

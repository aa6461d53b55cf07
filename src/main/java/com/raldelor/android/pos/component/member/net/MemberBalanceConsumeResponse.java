package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.member.net.model.MemberConsumeBalanceModel;

/**
 * 储值消费
 */
public class MemberBalanceConsumeResponse extends BaseMemberResponse {
    public MemberConsumeBalanceModel data = new MemberConsumeBalanceModel();

}

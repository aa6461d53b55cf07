/*
 * Online recharge response carrying a tag string and a MemberCardPayDepositModel, both non-null by
 * default.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.member.net.model.MemberCardPayDepositModel;

public class MemberChargeOnlineResponse extends BaseMemberResponse {
    public String tag = "";
    public MemberCardPayDepositModel data = new MemberCardPayDepositModel();
}

/*
 * Recharge order response; data defaults to an empty MemberRechargeOrderModel.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.member.net.model.MemberRechargeOrderModel;

public class GetMemberRechargeOrderResponse extends BaseMemberResponse {
    public MemberRechargeOrderModel data = new MemberRechargeOrderModel();
}

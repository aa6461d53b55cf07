/*
 * Member card lookup response; data starts as an empty MemberCardModel rather than null.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.member.net.model.MemberCardModel;

public class GetMemberCardResponse extends BaseMemberResponse {
    public MemberCardModel data = new MemberCardModel();
}

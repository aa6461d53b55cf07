/*
 * Response whose data holds a MemberCardStatisModel, initialised to an empty instance rather than
 * null.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.member.net.model.MemberCardStatisModel;

public class GetMemberCardStatisResponse extends BaseMemberResponse {
    public MemberCardStatisModel data=new MemberCardStatisModel();
}

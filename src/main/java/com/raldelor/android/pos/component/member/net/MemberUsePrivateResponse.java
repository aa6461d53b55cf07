/*
 * Response for the usePrivate call, whose data payload is a MemberUsePrivateModel.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.member.net.model.MemberUsePrivateModel;

public class MemberUsePrivateResponse extends BaseMemberResponse {
    public MemberUsePrivateModel data = new MemberUsePrivateModel();
}

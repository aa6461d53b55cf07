/*
 * Response for the pay call, whose data holds the points used and earned as a
 * MemberConsumePointModel.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.member.net.model.MemberConsumePointModel;

public class MemberOrderConsumeResponse extends BaseMemberResponse {
    public MemberConsumePointModel data = new MemberConsumePointModel();
}

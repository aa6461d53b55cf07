/*
 * Response for the consumption pre-check; data defaults to an empty MemberPreConsumeModel.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.member.net.model.MemberPreConsumeModel;

public class MemberConsumePreSearchResponse extends BaseMemberResponse {
    public MemberPreConsumeModel data = new MemberPreConsumeModel();
}

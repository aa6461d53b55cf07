/*
 * Response for the score-log search, whose data is an empty MemberHistoryResponse at first.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.business.member.entity.MemberHistoryResponse;

public class MemberHistoryScoreSearchResponse extends BaseMemberResponse {
    public MemberHistoryResponse data = new MemberHistoryResponse();
}

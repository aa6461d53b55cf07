/*
 * Shared response for the coupon, private, score and trade log requests: a list of
 * MemberStatisDetailModel, empty by default.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.member.net.model.MemberStatisDetailModel;

import java.util.ArrayList;
import java.util.List;

public class GetMemberLogResponse extends BaseMemberResponse {
    public List<MemberStatisDetailModel> data = new ArrayList<>();
}

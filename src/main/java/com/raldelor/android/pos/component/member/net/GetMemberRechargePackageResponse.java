/*
 * List of MemberRechargePackageModel returned for a package request, empty rather than null by
 * default.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.member.net.model.MemberRechargePackageModel;

import java.util.ArrayList;
import java.util.List;

public class GetMemberRechargePackageResponse extends BaseMemberResponse {
    public List<MemberRechargePackageModel> data = new ArrayList<>();
}

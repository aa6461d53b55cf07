/*
 * Response for the refund call, whose data is a MemberOrderRefundModel with returned and cancelled
 * points.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.member.net.model.MemberOrderRefundModel;

public class MemberOrderRefundResponse extends BaseMemberResponse {
    public MemberOrderRefundModel data = new MemberOrderRefundModel();
}

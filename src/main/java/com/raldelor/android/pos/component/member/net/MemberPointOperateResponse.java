/*
 * Response for the scoreOpt call, whose data payload is an OpertaPointModel.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.member.net.model.OpertaPointModel;

public class MemberPointOperateResponse extends BaseMemberResponse {
    public OpertaPointModel data = new OpertaPointModel();
}

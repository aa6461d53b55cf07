/*
 * Score log query through app.membercard.scorelog, sending the inherited date and returning
 * GetMemberLogResponse.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiRequest;

@ApiRequest(serviceId = 153,
        method = "app.membercard.scorelog",
        response = GetMemberLogResponse.class,
        contentType = "application/json",
        signType = 1,
        charset = "UTF-8")
public class GetMemberScoreLogRequest extends BaseGetMemberLogRequest {
    public GetMemberScoreLogRequest() {
        super("app.membercard.scorelog");
    }
}

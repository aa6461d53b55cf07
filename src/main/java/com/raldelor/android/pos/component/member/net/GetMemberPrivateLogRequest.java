/*
 * Private log query through app.membercard.privatelogs, sending the inherited date and returning
 * GetMemberLogResponse; no session flag is set.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiRequest;

@ApiRequest(serviceId = 153,
        method = "app.membercard.privatelogs",
        response = GetMemberLogResponse.class,
        contentType = "application/json",
        signType = 1,
        charset = "UTF-8")
public class GetMemberPrivateLogRequest extends BaseGetMemberLogRequest {
    public GetMemberPrivateLogRequest() {
        super("app.membercard.privatelogs");
    }
}

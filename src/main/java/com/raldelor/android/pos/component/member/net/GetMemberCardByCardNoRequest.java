/*
 * Looks up a member card by card number through app.membercard.get, expecting
 * GetMemberCardResponse and requiring a session.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiRequest;

@ApiRequest(serviceId = 153,
        method = "app.membercard.get",
        response = GetMemberCardResponse.class,
        contentType = "application/json",
        signType = 1,
        charset = "UTF-8",
        needSession =true)
public class GetMemberCardByCardNoRequest extends BaseMemberRequest {

    public GetMemberCardByCardNoRequest() {
        super("app.membercard.get");
        this.v = "1.0";
    }

    public String card_no = "";
}

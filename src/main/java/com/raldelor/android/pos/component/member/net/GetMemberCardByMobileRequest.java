/*
 * Looks up a member card by mobile number and m_shopid through app.membercard.byMobile. It shares
 * GetMemberCardResponse with the card-number lookup and requires a session.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiRequest;

@ApiRequest(serviceId = 153,
        method = "app.membercard.byMobile",
        response = GetMemberCardResponse.class,
        contentType = "application/json",
        signType = 1,
        charset = "UTF-8",
        needSession =true)
public class GetMemberCardByMobileRequest extends BaseMemberRequest {

    public GetMemberCardByMobileRequest() {
        super("app.membercard.byMobile");
    }

    public String mobile = "";

    public String m_shopid="";

}

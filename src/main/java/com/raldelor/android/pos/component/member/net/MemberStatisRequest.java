/*
 * Request for app.membercard.statis, which asks for a card's statistics on a date given as a
 * string; the annotation maps the reply to GetMemberCardStatisResponse.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiMeta;

@ApiMeta(type = 153,
        path = "app.membercard.statis",
        responseClass = GetMemberCardStatisResponse.class,
        contentType = "application/json",
        version = 1,
        charset = "UTF-8")
public class MemberStatisRequest extends BaseMemberRequest {
    public MemberStatisRequest() {
        super("app.membercard.statis");
    }

    /**
     * 会员卡卡号
     */
    public String card_no = "";
    /**
     * 日期
     */
    public String date = "";
}

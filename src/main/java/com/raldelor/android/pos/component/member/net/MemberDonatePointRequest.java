/*
 * Request body for the app.membercard.exchangeScore member-card call, carrying the card number and
 * a float point amount; its annotation maps the reply to MemberDonatePointResponse.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiMeta;

@ApiMeta(type = 153,
        path = "app.membercard.exchangeScore",
        responseClass = MemberDonatePointResponse.class,
        contentType = "application/json",
        version = 1,
        charset = "UTF-8")
public class MemberDonatePointRequest extends BaseMemberRequest {
    public MemberDonatePointRequest() {
        super("app.membercard.exchangeScore");
    }

    /**
     * 会员卡卡号
     */
    public String card_no = "";
    /**
     * 消费积分
     */
    public float amount = 0;
}

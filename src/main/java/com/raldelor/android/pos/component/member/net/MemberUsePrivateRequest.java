/*
 * Request for app.membercard.usePrivate, which redeems the private offer chosen by priv_id on a
 * card from the requesting device; the reply parses into MemberUsePrivateResponse.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiMeta;

@ApiMeta(type = 153,
        path = "app.membercard.usePrivate",
        responseClass = MemberUsePrivateResponse.class,
        contentType = "application/json",
        version = 1,
        charset = "UTF-8")
public class MemberUsePrivateRequest extends BaseMemberRequest {
    public MemberUsePrivateRequest() {
        super("app.membercard.usePrivate");
    }

    /**
     * 会员卡 卡号
     */
    public String card_no = "";
    /**
     * 私有优惠id
     */
    public String priv_id = "";
    /**
     * 请求设备id
     */
    public String device_id = "";
}

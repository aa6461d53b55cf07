/*
 * Request for app.membercard.scoreOpt, which applies a score to a card from a device. The
 * operation is named by the opt string, and score defaults to 1 when not set.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiMeta;

@ApiMeta(type = 153,
        path = "app.membercard.scoreOpt",
        responseClass = MemberPointOperateResponse.class,
        contentType = "application/json",
        version = 1,
        charset = "UTF-8")
public class MemberPointOperateRequest extends BaseMemberRequest {
    public MemberPointOperateRequest() {
        super("app.membercard.scoreOpt");
    }

    /**
     * 会员卡卡号
     */
    public String card_no = "";
    /**
     * 请求设备id
     */
    public String device_id = "";
    /**
     * 积分
     */
    public int score = 1;
    /**
     * 操作方法
     */
    public String opt = "";
}

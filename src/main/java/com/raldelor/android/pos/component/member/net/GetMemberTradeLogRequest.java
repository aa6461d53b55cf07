/*
 * Trade log query through app.membercard.tradelog; only its method name distinguishes it from the
 * other date-based log requests.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiRequest;

/**
 * 会员消费统计数据
 */
@ApiRequest(serviceId = 153,
        method = "app.membercard.tradelog",
        response = GetMemberLogResponse.class,
        contentType = "application/json",
        signType = 1,
        charset = "UTF-8")
public class GetMemberTradeLogRequest extends BaseGetMemberLogRequest {

    public GetMemberTradeLogRequest() {
        super("app.membercard.tradelog");
    }
}

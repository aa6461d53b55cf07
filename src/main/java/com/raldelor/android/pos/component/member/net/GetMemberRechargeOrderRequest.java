/*
 * Queries a recharge order by trade_no through app.recharge.order, answered by
 * GetMemberRechargeOrderResponse.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiRequest;

@ApiRequest(serviceId = 153,
        method = "app.recharge.order",
        response = GetMemberRechargeOrderResponse.class,
        contentType = "application/json",
        signType = 1,
        charset = "UTF-8")
public class GetMemberRechargeOrderRequest extends BaseMemberRequest {
    public GetMemberRechargeOrderRequest() {
        super("app.recharge.order");
    }

    public String trade_no = "";
}

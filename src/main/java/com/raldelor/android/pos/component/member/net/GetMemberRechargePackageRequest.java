/*
 * Fetches recharge packages through app.recharge.package, sending cs_id and receiving a list in
 * GetMemberRechargePackageResponse.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiRequest;

@ApiRequest(serviceId = 153,
        method = "app.recharge.package",
        response = GetMemberRechargePackageResponse.class,
        contentType = "application/json",
        signType = 1,
        charset = "UTF-8")
public class GetMemberRechargePackageRequest extends BaseMemberRequest {
    public GetMemberRechargePackageRequest() {
        super("app.recharge.package");
    }

    public String cs_id = "";
}

/*
 * Request bean for the card-pay SMS verification code call. It carries the mobile number, device
 * id and shop id. The annotation and the constructor name the same method, and the reply is parsed
 * as MemberCouponResponse.
 */
package com.raldelor.android.pos.business.member;

import com.raldelor.android.pos.component.member.net.BaseMemberRequest;

import unnamed.HttpParam;

@HttpParam(
        httpType = 153,
        method = "app.cardpay.sendMobilePaySmsCode",
        contentType = "application/json",
        encodeType = "utf-8",
        requestMode = 1,
        response = MemberCouponResponse.class
)
public class MemberSendCodeRequest extends BaseMemberRequest {
    public String mobile;
    public String device_id;
    public int m_shopid;

    public MemberSendCodeRequest() {
        super("app.cardpay.sendMobilePaySmsCode");
    }
}

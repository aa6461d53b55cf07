/*
 * Pays for a member card recharge through app.rechargemembercard.pay. It identifies the card, the
 * recharge rule by rule_id, and the payment by code, class, name, type, micro, price, source and
 * device. Numbers default to 0 and strings to "", so fields a caller leaves unset keep those
 * values.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiRequest;

@ApiRequest(serviceId = 153,
        method = "app.rechargemembercard.pay",
        response = MemberChargeOnlineResponse.class,
        contentType = "application/json",
        signType = 1,
        charset = "UTF-8")
public class MemberChargeOnlineRequest extends BaseMemberRequest {
    public MemberChargeOnlineRequest() {
        super("app.rechargemembercard.pay");
    }

    public String card_no = "";
    /**
     * 出票方式
     */
    public String pay_code = "";
    /**
     * 充值ID
     */
    public int rule_id = 0;

    /**
     * 充值渠道
     */
    public int paysourceid = 0;

    /**
     * 设备ID
     */
    public String device_id = "";

    public int pay_class = 0;

    public String pay_micro = "";
    public String pay_name = "";
    public float pay_price = 0;

    public String pay_type = "";

}

/*
 * Deposits to a stored-value card through app.cardpay.deposit, sending card number, device and an
 * amount held as a float, unlike the BigDecimal amounts of the pay and refund requests.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiRequest;

/**
 * 储值卡充值
 */
@ApiRequest(serviceId = 153,
        method = "app.cardpay.deposit",
        response = MemberCardPayDepositResponse.class,
        contentType = "application/json",
        signType = 1,
        charset = "UTF-8")
public class MemberCardPayDepositRequest extends BaseMemberRequest {
    public MemberCardPayDepositRequest() {
        super("app.cardpay.deposit");
    }

    public String card_no = "";

    /**
     * 充值金额（元）
     */
    public float amount;

    /**
     * 支付设备ID
     */
    public String device_id = "";
}

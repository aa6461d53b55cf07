/*
 * Pre-checks a member consumption through app.membercard.order with a session required. It sends
 * card, amount, pay type (default 1), coupon code, deduction amount and the usePreferential flag.
 */
package com.raldelor.android.pos.component.member.net;

import java.math.BigDecimal;

import unnamed.ApiRequest;

@ApiRequest(
        serviceId = 153,
        method = "app.membercard.order",
        response = MemberConsumePreSearchResponse.class,
        contentType = "application/json",
        signType = 1,
        charset = "UTF-8",
        needSession =true
)
public class MemberConsumePreSearchRequest extends BaseMemberRequest {
    public MemberConsumePreSearchRequest() {
        super("app.membercard.order");
        // Overrides the inherited v of "1.0"; this runs after the field initializers, so the
        // request carries "2.3".
        this.v = "2.3";
    }

    //会员卡号
    public String card_no = "";

    //消费金额
    public BigDecimal amount = BigDecimal.ZERO;

    //支付方式，默认1
    public int pay_type = 1;

    //抵扣券码
    public String coupon_code = "";

    //抵扣金额
    public BigDecimal drop_amount = BigDecimal.ZERO;

    //是否采用优惠
    public String usePreferential = "";

}

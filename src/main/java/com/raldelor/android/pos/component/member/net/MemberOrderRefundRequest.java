/*
 * Request for the app.membercard.refund call. It names the card and the refund order, the amount
 * and points to give back, and a coupon code and bonus score to grant. Its annotation sets a
 * timeout of 30.
 */
package com.raldelor.android.pos.component.member.net;

import java.math.BigDecimal;

import unnamed.ApiMeta;

@ApiMeta(type = 153,
        path = "app.membercard.refund",
        responseClass = MemberOrderRefundResponse.class,
        contentType = "application/json",
        version = 1,
        timeout = 30,
        charset = "UTF-8")
public class MemberOrderRefundRequest extends BaseMemberRequest {
    public MemberOrderRefundRequest() {
        super("app.membercard.refund");
        // Sets the inherited v field to 2.1 for this call.
        v = "2.1";
    }

    /**
     * 会员卡 卡号
     */
    public String card_no = "";
    /**
     * 退单单号
     */
    public String order_id = "";
    /**
     * 退款金额
     */
    public BigDecimal amount = BigDecimal.ZERO;
    /**
     * 退回积分
     */
    public int use_score = 0;
    /**
     * 赠送优惠 0 不赠送优惠 1 赠送退款优惠券
     */
    @Deprecated
    public int is_give = 0;
    /**
     * 优惠券code
     */
    public String coupon_code = "";
    /**
     * 赠送积分
     */
    public int present_score = 0;
}

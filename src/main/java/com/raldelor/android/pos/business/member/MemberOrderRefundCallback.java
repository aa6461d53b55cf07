/*
 * Reports the outcome of a member-card refund, with the card number, the original request and a
 * local flag.
 */
package com.raldelor.android.pos.business.member;

import com.raldelor.android.pos.component.member.net.MemberOrderRefundRequest;

public interface MemberOrderRefundCallback {
    void onRefundResult(boolean result,String cardNo, MemberOrderRefundRequest mOrderRefundRequest, boolean local);
}

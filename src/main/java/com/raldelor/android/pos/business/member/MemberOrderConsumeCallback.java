/*
 * Reports the outcome of a member-card consume, with the card number, a local flag and the
 * original request.
 */
package com.raldelor.android.pos.business.member;

import com.raldelor.android.pos.component.member.net.MemberOrderConsumeRequest;

public interface MemberOrderConsumeCallback {
    public void onConsumeResult(boolean result,String cardNo, boolean local,MemberOrderConsumeRequest memberOrderConsumeRequest);
}

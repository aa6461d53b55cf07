/*
 * Callback pair for a loaded GetPayMemberTicketResponse and for a balance change carrying a
 * can-pay flag and a BigDecimal amount.
 */
package com.raldelor.android.pos.business.pay.view.component;

import com.raldelor.android.pos.connect.business.pay.GetPayMemberTicketResponse;

import java.math.BigDecimal;

/**
 * 会员支付回调接口
 */
public interface MemberPayCallback {

    void onTicketLoaded(GetPayMemberTicketResponse target);

    void onBalanceChanged(boolean canPay, BigDecimal v);

}

/*
 * Single-method callback that MemberBindScannerDialogFragment calls after a member has been found
 * and bound.
 */
package com.raldelor.android.pos.business.member.view;

import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoAndBindToOrderResponse;

/**
 * Receives the reply of a member lookup that also binds the member to an order.
 */
public interface OnMemberBindListener {
    public void onResult(QueryMemberInfoAndBindToOrderResponse response);
}

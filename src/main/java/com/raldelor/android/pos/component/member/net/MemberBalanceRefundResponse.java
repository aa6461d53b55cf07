/*
 * Refund response whose clone() copies the fields through super.clone() and then clones data
 * separately, so the copy gets its own refund model.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.member.net.model.MemberRefundBlanceModel;

/**
 * 储值退款
 */
public class MemberBalanceRefundResponse extends BaseMemberResponse {
    public MemberRefundBlanceModel data = new MemberRefundBlanceModel();

    @Override
    public MemberBalanceRefundResponse clone() {
        MemberBalanceRefundResponse o = null;
        try {
            o = (MemberBalanceRefundResponse) super.clone();
            if (data != null) {
                o.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            // On CloneNotSupportedException the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return o;
    }
}

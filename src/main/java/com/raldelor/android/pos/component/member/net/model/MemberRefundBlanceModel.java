/*
 * Response data for a refund paid back into stored value, holding the refund number, trade number,
 * card number and amount as strings, plus a clone helper.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

/**
 * 退款充值到储值返回数据
 */
public class MemberRefundBlanceModel extends BaseModel {


    /**
     * refund_no : 164043
     * trade_no : 394375
     * amount : 80.00
     */

    public String refund_no = "";
    public String trade_no = "";
    public String card_no = "";
    public String amount = "";


    /**
     * Returns null after printing the stack trace when super.clone() throws
     * CloneNotSupportedException.
     */
    @Override
    public MemberRefundBlanceModel clone() {
        MemberRefundBlanceModel report = null;
        try {
            report = (MemberRefundBlanceModel) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return report;
    }
}

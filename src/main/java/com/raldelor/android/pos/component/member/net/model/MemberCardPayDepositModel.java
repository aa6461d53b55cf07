/*
 * Result of a card deposit payment: the trade number and the amount, both held as strings.
 * toString prints both fields by name.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

public class MemberCardPayDepositModel extends BaseModel {
    public String trade_no = "";
    public String amount = "";

    @Override
    public String toString() {
        return "MemberCardPayDepositModel{" +
                "trade_no='" + trade_no + '\'' +
                ", amount='" + amount + '\'' +
                '}';
    }
}

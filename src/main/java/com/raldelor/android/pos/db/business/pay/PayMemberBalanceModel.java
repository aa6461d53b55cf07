/*
 * Member card number and trade number for a balance payment.
 */
package com.raldelor.android.pos.db.business.pay;

import com.raldelor.android.base.net.BaseModel;

public class PayMemberBalanceModel extends BaseModel {

    public String card_no = "";

    public String trade_no = "";

    @Override
    public PayMemberBalanceModel clone() {
        // Copies through the base clone; on CloneNotSupportedException it prints the trace and
        // returns null.
        PayMemberBalanceModel data = null;
        try {
            data = (PayMemberBalanceModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return data;
    }
}

/*
 * Card number, score to use and order id for a member point payment.
 */
package com.raldelor.android.pos.db.business.pay;

import com.raldelor.android.base.net.BaseModel;

public class PayMemberPointModel extends BaseModel {

    public String card_no = "";

    public int use_score = 0;

    public String order_id = "";

    /**
     * The base clone alone is enough for the String and int fields here; a failure yields null.
     */
    @Override
    public PayMemberPointModel clone() {
        PayMemberPointModel data = null;
        try {
            data = (PayMemberPointModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return data;
    }
}

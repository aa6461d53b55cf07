/*
 * Balance, score and counters of one member card; money amounts use BigDecimal, while the private
 * discount is a float.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

import java.math.BigDecimal;

public class MemberCardDataModel extends BaseModel {
    public int score;
    public int credit;
    public int expense_numner;
    public BigDecimal user_amount = BigDecimal.ZERO;
    public BigDecimal amount = BigDecimal.ZERO;
    public int coupon_total;
    public int last_day;
    public int shop_totaol;
    public float discount;//私有折扣
    public int mcard_id;

    @Override
    public MemberCardDataModel clone() {
        MemberCardDataModel cardDataModel = null;
        try {
            // super.clone shares the BigDecimal references, which is enough because BigDecimal is
            // immutable; on CloneNotSupportedException the trace is printed and null is returned.
            cardDataModel = (MemberCardDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return cardDataModel;
    }
}

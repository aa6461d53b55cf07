/*
 * Points spent and points earned by a card payment, returned as the data of
 * MemberOrderConsumeResponse. clone copies both ints or returns null on failure.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

public class MemberConsumePointModel extends BaseModel {
    public int use_score = 0; // 使用积分
    public int incr_score = 0; //增加积分

    @Override
    public MemberConsumePointModel clone() {
        MemberConsumePointModel model = null;
        try {
            model = (MemberConsumePointModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}

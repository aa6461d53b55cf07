/*
 * Points added by a donate-point call, carried as the data of MemberDonatePointResponse. clone
 * copies the single int and returns null if super.clone throws.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

public class MemberDonateScoreModel extends BaseModel {
    //增加积分
    public int incr_score = 0;

    @Override
    public MemberDonateScoreModel clone() {
        MemberDonateScoreModel model = null;
        try {
            model = (MemberDonateScoreModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}

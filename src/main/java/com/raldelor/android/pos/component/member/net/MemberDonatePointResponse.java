/*
 * Response for the exchangeScore call, whose data payload is a MemberDonateScoreModel that starts
 * as an empty instance.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.member.net.model.MemberDonateScoreModel;

public class MemberDonatePointResponse extends BaseMemberResponse {
    public MemberDonateScoreModel data = new MemberDonateScoreModel();

    @Override
    public MemberDonatePointResponse clone() {
        // super.clone copies fields by reference, so data is then replaced with its own clone and
        // the copy never shares that model; returns null if cloning is refused.
        MemberDonatePointResponse response = null;
        try {
            response = (MemberDonatePointResponse) super.clone();
            if (data != null) {
                response.data = this.data.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return response;
    }
}

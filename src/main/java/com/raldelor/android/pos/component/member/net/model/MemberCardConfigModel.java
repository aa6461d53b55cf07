/*
 * Card-level payment and scoring switches, held as ints. clone returns a shallow copy, which is
 * complete here since both fields are primitives, or null if cloning fails.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

public class MemberCardConfigModel extends BaseModel {
    public int is_pay;
    public int is_score;

    @Override
    public MemberCardConfigModel clone() {
        MemberCardConfigModel cardConfigModel = null;
        try {
            cardConfigModel = (MemberCardConfigModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return cardConfigModel;
    }
}

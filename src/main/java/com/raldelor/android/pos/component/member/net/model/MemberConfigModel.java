/*
 * Member configuration switches and first-purchase limits, all ints defaulting to 0. clone returns
 * a shallow copy, which is complete since every field is primitive. It catches any Exception,
 * prints it and returns null.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

public class MemberConfigModel extends BaseModel {

    public int is_pay = 0; // 会员卡是否可以用于支付
    public int discount = 0; //会员卡折扣
    public int is_cost_bonus = 0;
    public int first_cost_limit = 0; // 首次消费限制
    public int first_cost_percent = 0; // 首次消费积分比例
    public int is_increase_bonus = 0;
    public int preferential_score_open = 0;
    public int preferential_share_rule = 0;


    @Override
    public MemberConfigModel clone() {
        MemberConfigModel model = null;
        try {
            model = (MemberConfigModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }
}

/*
 * Result of a balance payment: the trade number and the total amount, split into the real part and
 * the reward part used. clone shares the immutable BigDecimals and returns null if copying throws.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

import java.math.BigDecimal;

public class MemberConsumeBalanceModel extends BaseModel {

    public String trade_no = ""; // 交易的流水号
    public BigDecimal amount = BigDecimal.ZERO; //消费总金额
    public BigDecimal amount_use_reality = BigDecimal.ZERO; //使用实际金额
    public BigDecimal amount_use_reward = BigDecimal.ZERO; //使用奖励金额

    @Override
    public MemberConsumeBalanceModel clone() {
        MemberConsumeBalanceModel model = null;
        try {
            model = (MemberConsumeBalanceModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}

/*
 * Holds the server's pre-consume result for a member checkout, covering stored-value payment,
 * points deduction, coupons and discount amounts. The three check methods turn its flags and the
 * optional usePreferentialDetail block into a user-facing refusal message. An empty string means
 * the payment kind may be used, so callers treat any non-empty result as a block. Every numeric
 * and text field starts non-null, so a response that omits a key leaves zero, BigDecimal.ZERO or
 * an empty string rather than null.
 */
package com.raldelor.android.pos.component.member.net.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.raldelor.android.base.net.BaseModel;

import java.math.BigDecimal;
import java.util.List;

public class MemberPreConsumeModel extends BaseModel {

    /**
     * 0：不能用 , 1：可以用
     */
    public int is_pay_can_use = 0; // 是否可以使用储值支付
    /**
     * 1：可以用 , 0：不能用
     */
    public int is_score_can_reduce_money = 0;//是否可以使用积分抵扣
    /**
     * Defaults to BigDecimal.ZERO like the other amounts, so arithmetic on it does not need a null
     * check when the key is absent.
     */
    public BigDecimal drop_amount = BigDecimal.ZERO; //掉落的储值
    public int order_coupon = 0;
    //是否可以用积分支付 0,不可以 ,1,可以
    public int is_pay_can_use_score = 0;
    //是否有折扣
    public int discount = 0;
    //折扣金额
    public BigDecimal discount_amount = BigDecimal.ZERO;
    //是否折扣和优惠券使用接口时是会员，是返回1；是粉丝会员是返回0。
    public int is_discount_private = 0;
    //积分抵扣说明
    public String use_score_detail = "";
    //消耗的积分
    public int use_score = 0;
    //积分抵扣金额数量
    public BigDecimal score_money = BigDecimal.ZERO;
    //如果有多张券   选择的券   默认为空
    public String coupon_code = "";
    //优惠券
    public List<MemberCouponModel> coupons_list = null;
    //积分抵扣单位
    public BigDecimal cost_bonus_unit = BigDecimal.ZERO;
    //赠与金额
    public BigDecimal reduce_money = BigDecimal.ZERO;
    //用户总积分
    public int user_all_score = 0;
    /**
     * Starts as a fresh MemberScoreModel rather than null, so readers can access its fields
     * without a null guard when the response lacks this object.
     */
    public MemberScoreModel no_use_score = new MemberScoreModel();
    //使用优惠明细
    @JSONField(name = "use_preferential_detail")
    public MemberCouponRuleModel usePreferentialDetail = null;


    @Override
    public MemberPreConsumeModel clone() {
        // Stays null if super.clone() throws, so callers receive null after the stack trace is
        // printed.
        MemberPreConsumeModel report = null;
        try {
            report = (MemberPreConsumeModel) super.clone();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return report;
    }

    //依次检查券 储值 积分
    public String checkTicketCanUse() {
        // The empty string is the "allowed" result, and it is also returned when
        // usePreferentialDetail or its ticket entry is absent.
        String msg = "";
        if (null != usePreferentialDetail && null != usePreferentialDetail.ticket) {
            // Only select == 0 blocks. The server's own msg is preferred, and the fixed text is a
            // fallback when msg is null or empty.
            if (usePreferentialDetail.ticket.select == 0) {
                msg = usePreferentialDetail.ticket.msg;
                if (TextUtils.isEmpty(msg)) {
                    msg = "本单暂时不可使用抵用券，请检查门店的配置";
                }
            }

        }
        return msg;
    }


    public String checkBalanceCanUse() {
        String msg = "";
        // The order-level flag is checked first, and only a value of exactly 1 allows stored
        // value. When it blocks, the later balance.select check is skipped because msg is already
        // non-empty.
        if (is_pay_can_use != 1) {
            msg = "本单暂时不可使用储值支付，请检查门店配置";
        }
        if (TextUtils.isEmpty(msg)) {
            if (null != usePreferentialDetail && null != usePreferentialDetail.balance) {
                if (usePreferentialDetail.balance.select == 0) {
                    msg = usePreferentialDetail.balance.msg;
                    if (TextUtils.isEmpty(msg)) {
                        msg = "本单暂时不可使用储值支付，请检查门店配置";
                    }
                }
            }

        }
        return msg;
    }


    public String checkPointCanUse() {
        String msg = "";
        // Example: is_score_can_reduce_money = 1, is_pay_can_use_score = 0 and balance.select = 2
        // produce the points refusal here, even when score.select is 1. With is_pay_can_use_score
        // = 1, the balance entry is ignored.
        if (is_score_can_reduce_money == 0) {
            msg = "本店暂时不可使用积分抵扣，请检查门店配置";
        } else {
            if (is_pay_can_use_score != 1) {
                if (null != usePreferentialDetail && null != usePreferentialDetail.balance) {
                    if (usePreferentialDetail.balance.select == 2) {
                        msg = "本单暂时不可使用积分抵扣，请检查门店配置";
                    }
                }
            }
        }

        // The score entry is consulted only when the earlier flags left msg empty, so a
        // store-level refusal always wins over the per-order score message.
        if (TextUtils.isEmpty(msg)) {
            if (null != usePreferentialDetail && null != usePreferentialDetail.score) {
                if (usePreferentialDetail.score.select == 0) {
                    msg = usePreferentialDetail.score.msg;
                    if (TextUtils.isEmpty(msg)) {
                        msg = "本单暂时不可使用积分抵扣，请检查门店配置";
                    }
                }
            }

        }
        return msg;
    }

}

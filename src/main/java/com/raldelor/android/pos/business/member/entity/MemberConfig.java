/*
 * Member settings reply: whether the member feature is open, the message shown when it is not, and
 * the nested card settings.
 */
package com.raldelor.android.pos.business.member.entity;

import com.raldelor.android.base.net.BaseModel;

/**
 * 会员设置
 */
public class MemberConfig extends BaseModel {
    /**
     * 1: 会员功能已开通
     */
    public int is_open = 0;
    /**
     * 未开通时的提示
     */
    public String msg = "";

    /**
     * Starts as an empty CardSetting, so mobile_pay_type reads 0 until it is filled.
     */
    public CardSetting card_setting = new CardSetting();

    public static class CardSetting extends BaseModel {
        /**
         * 手机支付方式
         */
        public int mobile_pay_type = 0;
    }
}

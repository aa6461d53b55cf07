/*
 * Plain list item for a recharge payment option: a label plus two resource ids.
 */
package com.raldelor.android.pos.business.member.entity;

/**
 * 充值支付方式 (列表项)
 */
public class RechargePayType {
    public String name = "";

    public int iconResId;

    public int backgroundResId;
}

/*
 * Record of one member recharge order, including serial number, card, recharge and paid amounts,
 * and any gifted balance, coupon or points. Every value is kept as a String that defaults to
 * empty.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

public class MemberRechargeOrderModel extends BaseModel {
    /**
     * 流水号
     */
    public String trade_no = "";
    public String content = "";
    public String card_no = "";

    /**
     * 充值金额
     */
    public String price = "";
    /**
     * 支付金额
     */
    public String amount = "";
    /**
     * 1. 赠送储值余额, 2. 赠送增值抵用券，其他无效
     */
    public String present_type = "";
    /**
     * present_type 为1的时候作为储值赠送的余额   为2的时候作为增值抵用券的面额
     */
    public String present_price = "";
    /**
     * 赠送的积分
     */
    public String present_score = "";
    public String status = "";
    public String add_time = "";
}

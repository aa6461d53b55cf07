/*
 * Online top-up result: the trade number and the charged amount as strings, with no defaults, so
 * either may be null.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

public class MemberChargeOnlineResponseModel extends BaseModel {
    public String trade_no;
    public String amount; // 充值的金额
}

/*
 * One rule entry: an int select flag and an accompanying message text.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

public class MemberCouponBizModel extends BaseModel {
    public int select = 0;
    public String msg = "";
}

/*
 * One coupon of a member: ids, type, BigDecimal money amounts and expiry text. discount is a
 * string defaulting to "0". disabled defaults to 0, so a coupon counts as usable unless the parsed
 * value says otherwise.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

import java.math.BigDecimal;

public class MemberCouponModel extends BaseModel {
    public String title = ""; // 优惠券标题
    public String code = ""; // 优惠券码
    public String coupon_id = ""; // 优惠券ID
    public String c_type = ""; // 优惠券类型
    public String discount = "0"; // 折扣
    public BigDecimal price = BigDecimal.ZERO; // 优惠的金额
    public BigDecimal full = BigDecimal.ZERO; //满减价格
    public BigDecimal pmt_price = BigDecimal.ZERO; // 优惠券券面金额
    public String expiry_all = ""; // 有效时间标题
    public String expiry = ""; //有效期

    public String goods_tag = "";
    public int disabled = 0; // 优惠券是否可用 0可用 1不可用
}

/*
 * One payment line: an int type code, a display name and an amount. No binding sets required
 * explicitly; values start at 0, the empty string and BigDecimal.ZERO.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;

public class WechatPayInfoModel extends DBModel {
    /**
     * 支付方式
     */
    @FieldBinding(label = "fipaytype")
    public int fipaytype = 0;

    /**
     * 支付名称
     */
    @FieldBinding(label = "payName")
    public String payName = "";

    /**
     * 支付金额
     */
    @FieldBinding(label = "amt")
    public BigDecimal amt = BigDecimal.ZERO;
}

package com.raldelor.android.pos.business.shift.model;

import java.math.BigDecimal;

/**
 * 未交班的班别信息
 */
public class UnShiftModel {
    /**
     * 班次ID
     */
    public String shiftid = "";
    /**
     * 班次名称
     */
    public String shiftName = "";
    /**
     * 操作人ID ("cash" 为出纳)
     */
    public String waiterid = "";
    /**
     * 操作人
     */
    public String waiterName = "";
    /**
     * 收款额
     */
    public BigDecimal totalAmount = BigDecimal.ZERO;
    /**
     * 1: 已交班
     */
    public int locked = 0;
    /**
     * 订单数
     */
    public int ordernum = 0;
    /**
     * 已结账订单数
     */
    public int payednum = 0;
}

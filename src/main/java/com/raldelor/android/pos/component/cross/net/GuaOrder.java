package com.raldelor.android.pos.component.cross.net;

import java.math.BigDecimal;

/**
 * 挂账订单
 */
public class GuaOrder {
    /**
     * 创建时间 (毫秒)
     */
    public long createTime = 0;
    /**
     * 结账单号
     */
    public String checkBillNo = "";
    /**
     * 挂账金额
     */
    public BigDecimal debtAmt = BigDecimal.ZERO;
    /**
     * 收银员
     */
    public String cashier_name = "";
    /**
     * 1 未销账, 2 已销账, 3 部分销账
     */
    public String bussinessStatus = "";
}

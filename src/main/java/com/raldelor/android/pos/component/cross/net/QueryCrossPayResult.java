/*
 * Answer to a credit payment status query; strings start empty and the amount at zero.
 */
package com.raldelor.android.pos.component.cross.net;

import java.math.BigDecimal;

/**
 * 查询赊账结果
 */
public class QueryCrossPayResult {
    /**
     * "0" 失败, "1" 交易成功, "2" 处理中
     */
    public String pay_status = "";

    public String pay_status_msg = "";
    /**
     * 可赊账金额
     */
    public BigDecimal canCrossAmt = BigDecimal.ZERO;
}

/*
 * Credit payment answer; strings start empty and canCrossAmt at zero until the response fills
 * them.
 */
package com.raldelor.android.pos.component.cross.net;

import java.math.BigDecimal;

/**
 * 赊账结果
 */
public class CrossPayResult {
    /**
     * "0" 结果未知需查询, "1" 销账成功, 其他失败
     */
    public String errno = "";

    public String errmsg = "";
    /**
     * 可赊账金额
     */
    public BigDecimal canCrossAmt = BigDecimal.ZERO;
}

/*
 * Holds one credit account; strings start empty and amounts at zero, so no field is null before it
 * is filled.
 */
package com.raldelor.android.pos.component.cross.net;

import java.math.BigDecimal;

/**
 * 跨店/赊账账号 (tbcreditaccount 的列); passed whole to ordersync/loadCrossPay.
 */
public class CreditAccount {
    public String fsCreditAccountId = "";

    public String fsCreditAccountName = "";
    /**
     * 信用额度
     */
    public BigDecimal fdCreditAmt = BigDecimal.ZERO;
    /**
     * 可用余额
     */
    public BigDecimal fdDebtAmt = BigDecimal.ZERO;
}

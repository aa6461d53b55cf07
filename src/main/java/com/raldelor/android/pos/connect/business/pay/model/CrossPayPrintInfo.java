/*
 * Carries the data for printing one payment: a pay name, four BigDecimal amounts that start at
 * zero, a credit account id, two user names and a record number.
 */
package com.raldelor.android.pos.connect.business.pay.model;

import com.raldelor.android.base.net.BaseBean;

import java.math.BigDecimal;

public class CrossPayPrintInfo extends BaseBean {

    public String payName;
    //支付金额
    public BigDecimal payPrice = BigDecimal.ZERO;
    public BigDecimal fdCreditAmt = BigDecimal.ZERO;
    public BigDecimal guaPrice = BigDecimal.ZERO;
    public BigDecimal debtAmt = BigDecimal.ZERO;
    public String fsCreditAccountId;
    public String username;
    public String accountUsername;

    public String recordNo;
}

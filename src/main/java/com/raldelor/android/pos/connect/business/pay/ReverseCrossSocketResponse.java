/*
 * Socket reply carrying one BigDecimal debt amount, zero by default.
 */
package com.raldelor.android.pos.connect.business.pay;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.math.BigDecimal;

public class ReverseCrossSocketResponse extends BaseSocketResponse {
    public BigDecimal debtAmt = BigDecimal.ZERO;
}

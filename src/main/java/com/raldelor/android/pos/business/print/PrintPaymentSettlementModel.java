/*
 * Database row for one payment method's takings, tagged with the shift it belongs to.
 */
package com.raldelor.android.pos.business.print;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;

/**
 * 报表中一种支付方式的收款合计；列名即 ReportQueries 中 SQL 的别名。
 */
public class PrintPaymentSettlementModel extends DBModel {
    @FieldBinding(label = "fspaymentname", required = false)
    public String fspaymentname;
    /**
     * Two money columns are kept, recemoney and fdrecemoney, each bound to its own SQL alias and
     * defaulting to zero.
     */
    @FieldBinding(label = "recemoney", required = false)
    public BigDecimal recemoney = BigDecimal.ZERO;
    @FieldBinding(label = "fdrecemoney", required = false)
    public BigDecimal fdrecemoney = BigDecimal.ZERO;
    @FieldBinding(label = "fsShiftId", required = false)
    public String fsShiftId;
    @FieldBinding(label = "fsshiftname", required = false)
    public String fsshiftname;
    /**
     * Number of entries for this payment method; defaults to zero.
     */
    @FieldBinding(label = "qty", required = false)
    public BigDecimal qty = BigDecimal.ZERO;
}

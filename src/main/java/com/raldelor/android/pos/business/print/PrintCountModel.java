/*
 * Database row for a report total that holds only the received money.
 */
package com.raldelor.android.pos.business.print;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;

/**
 * 报表合计行（实收合计）。
 */
public class PrintCountModel extends DBModel {
    /**
     * Defaults to zero; the binding marks the column as not required.
     */
    @FieldBinding(label = "fdrecemoney", required = false)
    public BigDecimal fdrecemoney = BigDecimal.ZERO;
}

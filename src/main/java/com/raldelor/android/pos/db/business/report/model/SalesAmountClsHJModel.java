/*
 * Totals for one menu class: quantity, sale amount, discount amount and SJ, all optional
 * BigDecimals starting at zero.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;

public class SalesAmountClsHJModel extends DBModel {

    /**
     * SalesAmountModel holds one of these in its HJ field, next to the item lines in its MX list.
     */
    @FieldBinding(label = "fdsaleqty", required = false)
    public BigDecimal fdsaleqty = BigDecimal.ZERO;
    @FieldBinding(label = "fdsaleamt", required = false)
    public BigDecimal fdsaleamt = BigDecimal.ZERO;
    @FieldBinding(label = "fddiscountamt", required = false)
    public BigDecimal fddiscountamt = BigDecimal.ZERO;
    @FieldBinding(label = "SJ", required = false)
    public BigDecimal SJ = BigDecimal.ZERO;
}

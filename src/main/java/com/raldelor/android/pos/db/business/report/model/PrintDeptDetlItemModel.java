/*
 * One item line of a department detail report: it inherits the department fields of
 * PrintReportDeptModel and adds item name, quantity, subtotal and percent.
 */
package com.raldelor.android.pos.db.business.report.model;

import java.math.BigDecimal;

import unnamed.FieldBinding;

public class PrintDeptDetlItemModel extends PrintReportDeptModel {
    @FieldBinding(label = "fsItemName")
    public String fsItemName = "";
    /**
     * fdSaleQty differs only in case from the inherited fdsaleqty; Java keeps them as two separate
     * fields with their own labels.
     */
    @FieldBinding(label = "fdSaleQty")
    public BigDecimal fdSaleQty = BigDecimal.ZERO;
    @FieldBinding(label = "fdSubTotal")
    public BigDecimal fdSubTotal = BigDecimal.ZERO;
    @FieldBinding(label = "percent")
    public BigDecimal percent = BigDecimal.ZERO;
}

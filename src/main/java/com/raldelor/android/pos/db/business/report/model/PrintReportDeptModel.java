/*
 * Per-department sales totals: name, id, quantity, discount, sale amount and BF, all optional and
 * starting empty or at zero. PrintDeptDetlItemModel extends this class, so these fields also
 * appear on each item line.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;

public class PrintReportDeptModel extends DBModel {
    /**
     * The label here is the lower-case fsdeptname, while PrintDeptDetlModel binds fsDeptName; the
     * two spellings are different labels.
     */
    @FieldBinding(label = "fsdeptname", required = false)
    public String fsdeptname = "";
    @FieldBinding(label = "fsDeptId", required = false)
    public String fsDeptId = "";
    @FieldBinding(label = "fdsaleqty", required = false)
    public BigDecimal fdsaleqty = BigDecimal.ZERO;
    @FieldBinding(label = "fdDiscountAmt", required = false)
    public BigDecimal fdDiscountAmt = BigDecimal.ZERO;
    @FieldBinding(label = "fdsaleamt", required = false)
    public BigDecimal fdsaleamt = BigDecimal.ZERO;


    @FieldBinding(label = "BF", required = false)
    public BigDecimal BF = BigDecimal.ZERO;

}

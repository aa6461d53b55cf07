/*
 * One item line within a menu class in the sales amount report: item and class names, quantity,
 * amount and BF.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;

public class SalesAmountItemModel extends DBModel {
    /**
     * fsitemname and fsmenuclsname have no initializer, so they are null rather than empty until
     * set; the three amounts start at zero.
     */
    @FieldBinding(label = "fsitemname", required = false)
    public String fsitemname;
    @FieldBinding(label = "fsmenuclsname", required = false)
    public String fsmenuclsname;
    @FieldBinding(label = "fdsaleqty", required = false)
    public BigDecimal fdsaleqty = BigDecimal.ZERO;
    @FieldBinding(label = "fdsaleamt", required = false)
    public BigDecimal fdsaleamt = BigDecimal.ZERO;

    @FieldBinding(label = "BF", required = false)
    public BigDecimal BF = BigDecimal.ZERO;
}

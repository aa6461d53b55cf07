/*
 * Database row holding one revenue type's sales quantity and sales amount for a report.
 */
package com.raldelor.android.pos.business.print;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;

/**
 * 收入分类（营业收入类型）的销量与销售额。
 */
public class PrintIncomeFindModel extends DBModel {
    /**
     * All columns are optional; the name starts as null and the numeric columns start at zero.
     */
    @FieldBinding(label = "fsrevenuetypename", required = false)
    public String fsrevenuetypename;
    @FieldBinding(label = "fdsaleqty", required = false)
    public BigDecimal fdsaleqty = BigDecimal.ZERO;
    @FieldBinding(label = "fdsaleamt", required = false)
    public BigDecimal fdsaleamt = BigDecimal.ZERO;
}

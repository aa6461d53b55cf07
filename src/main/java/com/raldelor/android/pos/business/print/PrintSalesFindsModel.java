/*
 * Database row holding one expense class's sales quantity and sales amount.
 */
package com.raldelor.android.pos.business.print;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;

/**
 * 销售分类（费用类别）的销量与销售额。
 */
public class PrintSalesFindsModel extends DBModel {
    /**
     * The name defaults to null, while the quantity and amount default to zero.
     */
    @FieldBinding(label = "fsexpclsname", required = false)
    public String fsexpclsname;
    @FieldBinding(label = "fdsaleqty", required = false)
    public BigDecimal fdsaleqty = BigDecimal.ZERO;
    @FieldBinding(label = "fdsaleamt", required = false)
    public BigDecimal fdsaleamt = BigDecimal.ZERO;
}

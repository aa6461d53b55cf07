/*
 * One item line of sale statistics: item name, serial number, quantity, amount and percent, all
 * bound as optional.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;

public class SaleStatisticsItemModel extends DBModel {
    /**
     * fsitemname is bound under the label fsItemName, which differs in case. It and the Integer
     * serialnumber have no initializer, so both are null until set, unlike the zeroed amounts.
     */
    @FieldBinding(label = "fsItemName", required = false)
    public String fsitemname;
    @FieldBinding(label = "serialnumber", required = false)
    public Integer serialnumber;
    @FieldBinding(label = "fdsaleqty", required = false)
    public BigDecimal fdsaleqty = BigDecimal.ZERO;
    @FieldBinding(label = "fdsaleamt", required = false)
    public BigDecimal fdsaleamt = BigDecimal.ZERO;
    @FieldBinding(label = "percent", required = false)
    public BigDecimal percent = BigDecimal.ZERO;
}

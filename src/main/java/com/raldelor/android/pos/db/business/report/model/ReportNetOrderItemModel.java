/*
 * A name with a quantity and an amount, each bound with required = true and starting as the empty
 * string or BigDecimal.ZERO.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;

public class ReportNetOrderItemModel extends DBModel {
    @FieldBinding(label = "name", required = true)
    public String name = "";
    @FieldBinding(label = "qty", required = true)
    public BigDecimal qty = BigDecimal.ZERO;
    @FieldBinding(label = "amt", required = true)
    public BigDecimal amt = BigDecimal.ZERO;

}

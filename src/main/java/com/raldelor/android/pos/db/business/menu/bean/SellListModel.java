/*
 * Maps one sellable item row as a DBModel, carrying its code, name, ordering unit and sale price.
 */
package com.raldelor.android.pos.db.business.menu.bean;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;

public class SellListModel extends DBModel {

    /**
     * fiItemCd and fsItemName have no initial value, so a fresh instance holds 0 and null for
     * them, while the later fields start at "" or BigDecimal.ZERO.
     */
    @FieldBinding(label = "fiItemCd")
    public int fiItemCd;

    @FieldBinding(label = "fsItemName")
    public String fsItemName;

    @FieldBinding(label = "fsHelpCode", required = false)
    public String fsHelpCode = "";

    @FieldBinding(label = "fsItemId", required = false)
    public String fsItemId = "";

    @FieldBinding(label = "fiOrderUintCd", required = true)
    public int fiOrderUintCd = 0;

    @FieldBinding(label = "fsOrderUint", required = false)
    public String fsOrderUint = "";

    @FieldBinding(label = "fdSalePrice", required = false)
    public BigDecimal fdSalePrice = BigDecimal.ZERO;
}

/*
 * Record bound by TypeLabel to tbmenuitemuint, with status, order unit code and inventory
 * quantity, each bound to the label of the same name.
 */
package com.raldelor.android.pos.connect.business.order.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

@TypeLabel(name = "tbmenuitemuint")
public class SellOutModel extends DBModel {

    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    /**
     * The only field here marked required.
     */
    @FieldBinding(label = "fiOrderUintCd", required = true)
    public int fiOrderUintCd = 0;

    @FieldBinding(label = "fdInvQty")
    public BigDecimal fdInvQty = BigDecimal.ZERO;


}

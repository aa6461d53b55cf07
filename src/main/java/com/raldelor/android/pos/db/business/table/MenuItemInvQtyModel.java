/*
 * Stock quantity for one menu item in one ordering unit, identified by the item and unit ids, with
 * the unit name and item name alongside. Every binding is optional.
 */
package com.raldelor.android.pos.db.business.table;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;

/**
 * fiStatus starts at 1 while the other int fields start at 0, so a new record carries status 1
 * until a value is bound.
 */
public class MenuItemInvQtyModel extends DBModel {

    /**
     * 菜品ID
     */
    @FieldBinding(label = "fiItemCd", required = false)
    public int fiItemCd = 0;

    /**
     * 下单单位ID
     */
    @FieldBinding(label = "fiOrderUintCd", required = false)
    public int fiOrderUintCd = 0;

    /**
     * 下单单位
     */
    @FieldBinding(label = "fsOrderUint", required = false)
    public String fsOrderUint = "";

    /**
     * 菜品名称
     */
    @FieldBinding(label = "fsItemName", required = false)
    public String fsItemName = "";

    /**
     * 库存数量
     */
    @FieldBinding(label = "fdInvQty", required = false)
    public BigDecimal fdInvQty = BigDecimal.ZERO;

    /**
     * 启用状态
     */
    @FieldBinding(label = "fiStatus", required = false)
    public int fiStatus = 1;

}

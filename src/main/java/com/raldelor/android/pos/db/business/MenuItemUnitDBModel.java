/*
 * Maps one tbmenuitemuint row onto public fields, each tied to its column by the FieldBinding
 * label. Only fiOrderUintCd is flagged required. Every other field starts at 0, BigDecimal.ZERO or
 * an empty string, so a new instance holds no nulls until something assigns them.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbmenuitemuint; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbmenuitemuint")
public class MenuItemUnitDBModel extends DBModel {
    @FieldBinding(label = "fiOrderUintCd", required = true)
    public int fiOrderUintCd = 0;

    @FieldBinding(label = "fiItemCd")
    public int fiItemCd = 0;

    /**
     * Prices and quantity are BigDecimal, so decimals stay exact. Compare them with compareTo
     * rather than equals, because equals also checks scale: BigDecimal.ZERO does not equal new
     * BigDecimal("0.00").
     */
    @FieldBinding(label = "fdSalePrice")
    public BigDecimal fdSalePrice = BigDecimal.ZERO;

    @FieldBinding(label = "fdVIPPrice")
    public BigDecimal fdVIPPrice = BigDecimal.ZERO;

    @FieldBinding(label = "fdInvQty")
    public BigDecimal fdInvQty = BigDecimal.ZERO;

    @FieldBinding(label = "fiDefault")
    public int fiDefault = 0;

    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    @FieldBinding(label = "fsOrderUint")
    public String fsOrderUint = "";

    @FieldBinding(label = "fsShopGUID")
    public String fsShopGUID = "";

    @FieldBinding(label = "fsUpdateTime")
    public String fsUpdateTime = "";

    @FieldBinding(label = "fsUpdateUserId")
    public String fsUpdateUserId = "";

    @FieldBinding(label = "fsUpdateUserName")
    public String fsUpdateUserName = "";
}

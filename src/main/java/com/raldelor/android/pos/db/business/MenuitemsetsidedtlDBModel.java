/*
 * Maps one tbmenuitemsetsidedtl row onto public fields with three fields flagged required:
 * fiSetFoodCd, fiItemCd and fiOrderUintCd. These are the same labels as the required fields of the
 * set-side, menu-item and menu-item-unit models. Quantity and prices are BigDecimal starting at
 * BigDecimal.ZERO.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbmenuitemsetsidedtl; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbmenuitemsetsidedtl")
public class MenuitemsetsidedtlDBModel extends DBModel {
    @FieldBinding(label = "fiSetFoodCd", required = true)
    public int fiSetFoodCd = 0;

    @FieldBinding(label = "fiItemCd", required = true)
    public int fiItemCd = 0;

    @FieldBinding(label = "fiOrderUintCd", required = true)
    public int fiOrderUintCd = 0;

    /**
     * fdSaleQty is BigDecimal, so a fractional quantity such as 0.5 keeps its exact value; the
     * parent set-side model stores fiSetFoodQty as an int instead.
     */
    @FieldBinding(label = "fdSaleQty")
    public BigDecimal fdSaleQty = BigDecimal.ZERO;

    @FieldBinding(label = "fiItemCd_M")
    public int fiItemCd_M = 0;

    @FieldBinding(label = "fiDefault")
    public int fiDefault = 0;

    @FieldBinding(label = "fdBargainPrice")
    public BigDecimal fdBargainPrice = BigDecimal.ZERO;

    @FieldBinding(label = "fiSortOrder")
    public int fiSortOrder = 0;

    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    @FieldBinding(label = "fsUpdateTime")
    public String fsUpdateTime = "";

    @FieldBinding(label = "fsUpdateUserId")
    public String fsUpdateUserId = "";

    @FieldBinding(label = "fsUpdateUserName")
    public String fsUpdateUserName = "";

    @FieldBinding(label = "fsShopGUID")
    public String fsShopGUID = "";

    @FieldBinding(label = "fiDataSource")
    public int fiDataSource = 0;

    @FieldBinding(label = "sync")
    public int sync = 0;

    /**
     * fdIncrease and fdVIPDifference start at BigDecimal.ZERO, one shared immutable instance, so
     * reassigning one field never alters another that still holds it.
     */
    @FieldBinding(label = "fdIncrease")
    public BigDecimal fdIncrease = BigDecimal.ZERO;

    @FieldBinding(label = "fdVIPDifference")
    public BigDecimal fdVIPDifference = BigDecimal.ZERO;
}

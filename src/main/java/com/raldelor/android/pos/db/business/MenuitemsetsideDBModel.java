/*
 * Holds one tbmenuitemsetside row as public fields under the required key fiSetFoodCd. The same
 * label is the first required field of the tbmenuitemsetsidedtl model.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbmenuitemsetside; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbmenuitemsetside")
public class MenuitemsetsideDBModel extends DBModel {
    @FieldBinding(label = "fiSetFoodCd", required = true)
    public int fiSetFoodCd = 0;

    /**
     * The label keeps its underscore suffix as fiItemCd_M; the order-item model spells its column
     * fiItemcd_M, with a lower-case c.
     */
    @FieldBinding(label = "fiItemCd_M")
    public int fiItemCd_M = 0;

    @FieldBinding(label = "fsUpdateTime")
    public String fsUpdateTime = "";

    /**
     * sync is an int column defaulting to 0. This table and the set-side detail model carry it,
     * while the other models in this package do not.
     */
    @FieldBinding(label = "sync")
    public int sync = 0;

    @FieldBinding(label = "fsSetFoodName")
    public String fsSetFoodName = "";

    @FieldBinding(label = "fiSetFoodQty")
    public int fiSetFoodQty = 0;

    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    @FieldBinding(label = "fiIsRequired")
    public int fiIsRequired = 0;

    @FieldBinding(label = "fiSetFoodType")
    public int fiSetFoodType = 0;

    @FieldBinding(label = "fsShopGUID")
    public String fsShopGUID = "";

    @FieldBinding(label = "fsUpdateUserId")
    public String fsUpdateUserId = "";

    @FieldBinding(label = "fsUpdateUserName")
    public String fsUpdateUserName = "";

    @FieldBinding(label = "fiDataSource")
    public int fiDataSource = 0;

    @FieldBinding(label = "fsSetFoodName2")
    public String fsSetFoodName2 = "";

    @FieldBinding(label = "fiSortOrder")
    public int fiSortOrder = 0;
}

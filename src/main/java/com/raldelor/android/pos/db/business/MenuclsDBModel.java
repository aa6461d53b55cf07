/*
 * Holds one tbmenucls row as public fields keyed by FieldBinding labels. fsMenuClsId is the one
 * required field, and the same label appears on the tbmenuitem and tbsellorderitem models.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbmenucls; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbmenucls")
public class MenuclsDBModel extends DBModel {
    @FieldBinding(label = "fsMenuClsId", required = true)
    public String fsMenuClsId = "";

    @FieldBinding(label = "fsExpClsId")
    public String fsExpClsId = "";

    @FieldBinding(label = "fsRevenueTypeId")
    public String fsRevenueTypeId = "";

    @FieldBinding(label = "fsMenuClsName")
    public String fsMenuClsName = "";

    /**
     * An int column defaulting to 0, so every row never given a sort order has the value 0 and
     * ties on any ordering by it.
     */
    @FieldBinding(label = "fiSortOrder")
    public int fiSortOrder = 0;

    @FieldBinding(label = "fiDataKind")
    public int fiDataKind = 0;

    @FieldBinding(label = "fiMenuClsKind")
    public int fiMenuClsKind = 0;

    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    @FieldBinding(label = "fsShopGUID")
    public String fsShopGUID = "";

    @FieldBinding(label = "fsUpdateTime")
    public String fsUpdateTime = "";

    @FieldBinding(label = "fsUpdateUserId")
    public String fsUpdateUserId = "";

    @FieldBinding(label = "fsUpdateUserName")
    public String fsUpdateUserName = "";
}

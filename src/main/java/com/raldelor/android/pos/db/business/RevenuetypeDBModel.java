/*
 * Maps one row of tbrevenuetype onto public fields, each bound by its FieldBinding label to the
 * column of the same name; every field starts as an empty string or zero.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbrevenuetype; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbrevenuetype")
public class RevenuetypeDBModel extends DBModel {
    /**
     * The only binding marked required; the other seven bindings are not.
     */
    @FieldBinding(label = "fsRevenueTypeId", required = true)
    public String fsRevenueTypeId = "";

    @FieldBinding(label = "fiSortOrder")
    public int fiSortOrder = 0;

    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    @FieldBinding(label = "fsRevenueTypeName")
    public String fsRevenueTypeName = "";

    @FieldBinding(label = "fsShopGUID")
    public String fsShopGUID = "";

    @FieldBinding(label = "fsUpdateTime")
    public String fsUpdateTime = "";

    @FieldBinding(label = "fsUpdateUserId")
    public String fsUpdateUserId = "";

    @FieldBinding(label = "fsUpdateUserName")
    public String fsUpdateUserName = "";
}

/*
 * Binds one tbexpcls row through FieldBinding labels: a string id and name, an int sort order, and
 * the common status and update columns, all starting non-null.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbexpcls; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbexpcls")
public class ExpclsDBModel extends DBModel {
    /**
     * The only field bound with required = true.
     */
    @FieldBinding(label = "fsExpClsId", required = true)
    public String fsExpClsId = "";

    /**
     * Starts at 0, like fiStatus, when no value is loaded.
     */
    @FieldBinding(label = "fiSortOrder")
    public int fiSortOrder = 0;

    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    @FieldBinding(label = "fsExpClsName")
    public String fsExpClsName = "";

    @FieldBinding(label = "fsShopGUID")
    public String fsShopGUID = "";

    @FieldBinding(label = "fsUpdateTime")
    public String fsUpdateTime = "";

    @FieldBinding(label = "fsUpdateUserId")
    public String fsUpdateUserId = "";

    @FieldBinding(label = "fsUpdateUserName")
    public String fsUpdateUserName = "";
}

/*
 * Binds one tbbillsource row through FieldBinding labels. The id is a string, and every field
 * starts non-null.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbbillsource; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbbillsource")
public class BillSourceDBModel extends DBModel {
    /**
     * The only field bound with required = true; it defaults to an empty string rather than null.
     */
    @FieldBinding(label = "fsBillSourceId", required = true)
    public String fsBillSourceId = "";

    @FieldBinding(label = "fsBillSourceName")
    public String fsBillSourceName = "";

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

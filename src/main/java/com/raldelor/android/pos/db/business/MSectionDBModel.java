/*
 * Binds one tbmsection row: a string id and name, begin and end times, and the common status and
 * update columns.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbmsection; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbmsection")
public class MSectionDBModel extends DBModel {
    /**
     * The only field bound with required = true.
     */
    @FieldBinding(label = "fsMSectionId", required = true)
    public String fsMSectionId = "";

    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    /**
     * fsBeginTime and fsEndTime are plain strings that are not parsed here, so any comparison is
     * left to callers.
     */
    @FieldBinding(label = "fsBeginTime")
    public String fsBeginTime = "";

    @FieldBinding(label = "fsEndTime")
    public String fsEndTime = "";

    @FieldBinding(label = "fsMSectionName")
    public String fsMSectionName = "";

    @FieldBinding(label = "fsShopGUID")
    public String fsShopGUID = "";

    @FieldBinding(label = "fsUpdateTime")
    public String fsUpdateTime = "";

    @FieldBinding(label = "fsUpdateUserId")
    public String fsUpdateUserId = "";

    @FieldBinding(label = "fsUpdateUserName")
    public String fsUpdateUserName = "";
}

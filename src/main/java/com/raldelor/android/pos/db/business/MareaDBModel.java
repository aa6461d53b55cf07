/*
 * Binds one tbmarea row: a string id and name, a message count, a sort order, and the common
 * status and update columns.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbmarea; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbmarea")
public class MareaDBModel extends DBModel {
    /**
     * The only field bound with required = true.
     */
    @FieldBinding(label = "fsMAreaId", required = true)
    public String fsMAreaId = "";

    @FieldBinding(label = "fsMAreaName")
    public String fsMAreaName = "";

    /**
     * wxMsgCount is bound through FieldBinding like the other fields and starts at 0.
     */
    @FieldBinding(label = "wxMsgCount")
    public int wxMsgCount = 0;

    /**
     * Int sort order, 0 by default.
     */
    @FieldBinding(label = "fiSortOrder")
    public int fiSortOrder = 0;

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

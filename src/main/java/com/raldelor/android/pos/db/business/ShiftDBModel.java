/*
 * Binds table tbshift to public fields through @TypeLabel and @FieldBinding. fsShiftId is the only
 * field flagged required, and every field defaults to an empty string or 0, so a fresh row has no
 * nulls.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbshift; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbshift")
public class ShiftDBModel extends DBModel {
    @FieldBinding(label = "fsShiftId", required = true)
    public String fsShiftId = "";

    @FieldBinding(label = "fsShiftName")
    public String fsShiftName = "";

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

/*
 * Maps one row of the "jobstack" table for the DBModel layer: each public field is bound by
 * annotation to a column of the same label. Fields start at zero, false or an empty string until
 * they are set or loaded.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

@TypeLabel(name = "jobstack")
public class JobBean extends DBModel {
    @FieldBinding(label = "type", required = false)
    public int type = 0;

    /**
     * This is the only field marked required; every other column may stay at its default.
     */
    @FieldBinding(label = "appOrderId", required = true)
    public int appOrderId = 0;

    @FieldBinding(label = "status", required = false)
    public boolean status = false;

    @FieldBinding(label = "params", required = false)
    public String params = "";

    @FieldBinding(label = "updateTime", required = false)
    public long updateTime = 0;

    @FieldBinding(label = "other1", required = false)
    public String other1 = "";

    @FieldBinding(label = "other2", required = false)
    public String other2 = "";

    @FieldBinding(label = "other3", required = false)
    public String other3 = "";

    @FieldBinding(label = "other4", required = false)
    public String other4 = "";
}

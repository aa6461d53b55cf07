/*
 * Binds one tbhostexternal row: a host id, a parameter id and its string value, with the common
 * status and update columns.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbhostexternal; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbhostexternal")
public class HostexternalDBModel extends DBModel {
    /**
     * fsHostId and fsParamId are the only two fields bound with required = true.
     */
    @FieldBinding(label = "fsHostId", required = true)
    public String fsHostId = "";

    @FieldBinding(label = "fsParamId", required = true)
    public String fsParamId = "";

    /**
     * The value is always stored as a string and starts empty.
     */
    @FieldBinding(label = "fsParamValue")
    public String fsParamValue = "";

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

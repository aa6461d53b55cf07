/*
 * Maps one tbparamvalue row: fsparamid, the required field, sits beside fsParamValue. fsParamValue
 * is held as a string whatever it represents, so callers do any conversion themselves.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbparamvalue; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbparamvalue")
public class ParamvalueDBModel extends DBModel {
    @FieldBinding(label = "fsparamid", required = true)
    public String fsparamid = "";

    /**
     * Defaults to an empty string, so an unset value and a value stored as empty read the same.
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

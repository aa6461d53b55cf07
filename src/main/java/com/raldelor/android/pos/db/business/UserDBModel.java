/*
 * Binds table tbuser to public fields through @TypeLabel and @FieldBinding labels. fsUserId is the
 * only field flagged required, and every other column defaults to an empty string or 0.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbuser; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbuser")
public class UserDBModel extends DBModel {
    @FieldBinding(label = "fsUserId", required = true)
    public String fsUserId = "";

    @FieldBinding(label = "fsUserName")
    public String fsUserName = "";

    @FieldBinding(label = "fsiccardcode")
    public String fsiccardcode = "";

    /**
     * fiBillAuthority, fiIsSales and fiIsRetreatFood are int columns with a default of 0. The
     * model puts no rule on their values, so whatever they mean is decided by their callers.
     */
    @FieldBinding(label = "fiBillAuthority")
    public int fiBillAuthority = 0;

    @FieldBinding(label = "fsStaffId")
    public String fsStaffId = "";

    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    @FieldBinding(label = "fsShopGUID")
    public String fsShopGUID = "";

    @FieldBinding(label = "fsDeptId")
    public String fsDeptId = "";

    @FieldBinding(label = "fiIsSales")
    public int fiIsSales = 0;

    @FieldBinding(label = "fiIsRetreatFood")
    public int fiIsRetreatFood = 0;

    @FieldBinding(label = "fsCreateUserName")
    public String fsCreateUserName = "";

    @FieldBinding(label = "fsUpdateTime")
    public String fsUpdateTime = "";

    @FieldBinding(label = "fsUpdateUserId")
    public String fsUpdateUserId = "";

    @FieldBinding(label = "fsUpdateUserName")
    public String fsUpdateUserName = "";
}

/*
 * Holds a user's id, name and fsiccardcode as three optional String fields on a DBModel, each
 * starting as the empty string rather than null.
 */
package com.raldelor.android.pos.db.business.permission;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;

public class PermissionUserSimpInfo extends DBModel {
    @FieldBinding(label = "fsUserId", required = false)
    public String fsUserId = "";
    @FieldBinding(label = "fsUserName", required = false)
    public String fsUserName = "";
    @FieldBinding(label = "fsiccardcode", required = false)
    public String fsiccardcode = "";

}

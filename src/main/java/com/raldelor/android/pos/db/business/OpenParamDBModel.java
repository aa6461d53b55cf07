/*
 * Maps one tbopenparam row with two required fields, fiItemCd and fiOrderUintCd. These are the
 * same labels as the key fields of the menu-item and menu-item-unit models. The rest are status
 * and audit columns defaulting to 0 or an empty string.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbopenparam; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbopenparam")
public class OpenParamDBModel extends DBModel {
    @FieldBinding(label = "fiItemCd", required = true)
    public int fiItemCd = 0;

    @FieldBinding(label = "fiOrderUintCd", required = true)
    public int fiOrderUintCd = 0;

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

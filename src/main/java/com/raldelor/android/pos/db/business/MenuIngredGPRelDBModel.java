/*
 * Binds one tbmenuingredgprel row linking a menu class id to an item code, with the common status
 * and update columns.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbmenuingredgprel; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbmenuingredgprel")
public class MenuIngredGPRelDBModel extends DBModel {
    /**
     * fsMenuClsId and fiItemCd are both bound with required = true; the rest are not.
     */
    @FieldBinding(label = "fsMenuClsId", required = true)
    public String fsMenuClsId = "";

    /**
     * The item code starts at 0 when no value is loaded.
     */
    @FieldBinding(label = "fiItemCd", required = true)
    public int fiItemCd = 0;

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

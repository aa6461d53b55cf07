/*
 * Binds one tbhost row through FieldBinding labels. GetHostResponse carries a list of these, and
 * toString makes each one display as its id.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbhost; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbhost")
public class HostDBModel extends DBModel {
    /**
     * The only field bound with required = true.
     */
    @FieldBinding(label = "fsHostId", required = true)
    public String fsHostId = "";

    @FieldBinding(label = "fiHostCls")
    public int fiHostCls = 0;

    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    @FieldBinding(label = "fsPrinterName")
    public String fsPrinterName = "";

    @FieldBinding(label = "fsShopGUID")
    public String fsShopGUID = "";

    @FieldBinding(label = "fsUpdateTime")
    public String fsUpdateTime = "";

    @FieldBinding(label = "fsUpdateUserId")
    public String fsUpdateUserId = "";

    @FieldBinding(label = "fsUpdateUserName")
    public String fsUpdateUserName = "";

    /** The host list (an ArrayAdapter) shows each host by its id. */
    @Override
    public String toString() {
        // Returns the field itself, so an empty id shows a blank entry and a null one returns
        // null.
        return fsHostId;
    }
}

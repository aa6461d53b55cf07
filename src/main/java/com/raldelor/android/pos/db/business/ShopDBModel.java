/*
 * Binds table tbshop to public fields through @TypeLabel and per-column @FieldBinding labels.
 * fsShopGUID is the only field flagged required, and the rest default to an empty string or 0.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbshop; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbshop")
public class ShopDBModel extends DBModel {
    @FieldBinding(label = "fsShopGUID", required = true)
    public String fsShopGUID = "";

    @FieldBinding(label = "fsShopName")
    public String fsShopName = "";

    @FieldBinding(label = "fsAddr")
    public String fsAddr = "";

    /**
     * fiShopType and fiStatus are plain int columns that default to 0. The model checks no range
     * on them, so any meaning for their values is set by the code that reads them.
     */
    @FieldBinding(label = "fiShopType")
    public int fiShopType = 0;

    @FieldBinding(label = "fsUpdateUserName")
    public String fsUpdateUserName = "";

    @FieldBinding(label = "fsCellphoneCt")
    public String fsCellphoneCt = "";

    @FieldBinding(label = "fsEmail")
    public String fsEmail = "";

    @FieldBinding(label = "fsLicenceCode")
    public String fsLicenceCode = "";

    @FieldBinding(label = "fsShopId")
    public String fsShopId = "";

    @FieldBinding(label = "fslogourl")
    public String fslogourl = "";

    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    @FieldBinding(label = "fsCompanyGUID")
    public String fsCompanyGUID = "";

    @FieldBinding(label = "fsUpdateTime")
    public String fsUpdateTime = "";

    @FieldBinding(label = "fsUpdateUserId")
    public String fsUpdateUserId = "";
}

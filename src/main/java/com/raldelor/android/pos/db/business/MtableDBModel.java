/*
 * Maps one tbmtable row onto public fields, with fsmtableid as the only required one. Labels here
 * are mostly lower-case, while the tbsell model carries columns labelled fsMTableId, fsMTableName
 * and fsMAreaId.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbmtable; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbmtable")
public class MtableDBModel extends DBModel {
    @FieldBinding(label = "fsmtableid", required = true)
    public String fsmtableid = "";

    @FieldBinding(label = "fsmtablename")
    public String fsmtablename = "";

    @FieldBinding(label = "fsmareaid")
    public String fsmareaid = "";

    @FieldBinding(label = "fshint")
    public String fshint = "";

    /**
     * fiseats is an int defaulting to 0, so a row whose seat count was never set reads as zero
     * seats.
     */
    @FieldBinding(label = "fiseats")
    public int fiseats = 0;

    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    @FieldBinding(label = "fiSortOrder")
    public int fiSortOrder = 0;

    @FieldBinding(label = "fsShopGUID")
    public String fsShopGUID = "";

    @FieldBinding(label = "fsUpdateTime")
    public String fsUpdateTime = "";

    @FieldBinding(label = "fsUpdateUserId")
    public String fsUpdateUserId = "";

    @FieldBinding(label = "fsUpdateUserName")
    public String fsUpdateUserName = "";
}

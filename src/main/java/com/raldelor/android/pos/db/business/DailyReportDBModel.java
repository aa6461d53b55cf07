/*
 * Binds one dailyreport row. Unlike the other tables, its columns lack the fs/fi prefixes and it
 * has no fiStatus.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of dailyreport; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "dailyreport")
public class DailyReportDBModel extends DBModel {
    /**
     * shopGUID, businessdate, type and param1 are all bound with required = true; value and
     * updateTime are not.
     */
    @FieldBinding(label = "shopGUID", required = true)
    public String shopGUID = "";

    @FieldBinding(label = "businessdate", required = true)
    public String businessdate = "";

    @FieldBinding(label = "type", required = true)
    public String type = "";

    @FieldBinding(label = "param1", required = true)
    public String param1 = "";

    @FieldBinding(label = "value")
    public String value = "";

    @FieldBinding(label = "updateTime")
    public String updateTime = "";
}

/*
 * Groups item lines under a department name. detl starts as an empty, mutable ArrayList, so lines
 * can be added without a null check.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.FieldBinding;

public class PrintDeptDetlModel extends DBModel {
    @FieldBinding(label = "fsDeptName", required = false)
    public String fsDeptName = "";

    public List<PrintDeptDetlItemModel> detl = new ArrayList<PrintDeptDetlItemModel>();

}

/*
 * Groups sales for one menu class. Its MX item list starts empty; its HJ totals object starts as
 * null until assigned.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.sqlite.base.DBModel;

import java.util.ArrayList;
import java.util.List;

public class SalesAmountModel extends DBModel {
    /**
     * 类别名称
     */
    public String fsmenuclsname;

    public List<SalesAmountItemModel> MX = new ArrayList<>();

    public SalesAmountClsHJModel HJ;
}

/*
 * Binds one tbdept row through FieldBinding labels: the string id, names, int columns, two
 * BigDecimal amounts, and the common status and update columns. Every field starts non-null.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbdept; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbdept")
public class DeptDBModel extends DBModel {
    /**
     * The only field bound with required = true.
     */
    @FieldBinding(label = "fsDeptId", required = true)
    public String fsDeptId = "";

    /**
     * Stored as an int like fiDeptCls and fiItemCd, and all three start at 0.
     */
    @FieldBinding(label = "fiIsOneItemCut")
    public int fiIsOneItemCut = 0;

    /**
     * fdDiscountAmt and fdSubTotal start at BigDecimal.ZERO, so arithmetic on a new row needs no
     * null check.
     */
    @FieldBinding(label = "fdDiscountAmt")
    public BigDecimal fdDiscountAmt = BigDecimal.ZERO;

    @FieldBinding(label = "fdSubTotal")
    public BigDecimal fdSubTotal = BigDecimal.ZERO;

    @FieldBinding(label = "fiDeptCls")
    public int fiDeptCls = 0;

    @FieldBinding(label = "fiItemCd")
    public int fiItemCd = 0;

    @FieldBinding(label = "fsDeptName")
    public String fsDeptName = "";

    @FieldBinding(label = "fsItemName")
    public String fsItemName = "";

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

/*
 * Binds table tbwechatorderitem to public fields through @TypeLabel and @FieldBinding. Rows need
 * both fsorderno and fiseq, the two required fields, and all other fields default to empty, 0 or
 * BigDecimal.ZERO.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbwechatorderitem; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbwechatorderitem")
public class WechatOrderItemDBModel extends DBModel {
    @FieldBinding(label = "fsorderno", required = true)
    public String fsorderno = "";

    @FieldBinding(label = "fiseq", required = true)
    public int fiseq = 0;

    @FieldBinding(label = "fsremark")
    public String fsremark = "";

    @FieldBinding(label = "fsitemname")
    public String fsitemname = "";

    @FieldBinding(label = "fdrealamount")
    public BigDecimal fdrealamount = BigDecimal.ZERO;

    /**
     * Unlike the int fi fields, fiitemnum is a BigDecimal, so it can hold fractional quantities.
     * It should be compared with compareTo, because equals also compares scale.
     */
    @FieldBinding(label = "fiitemnum")
    public BigDecimal fiitemnum = BigDecimal.ZERO;

    @FieldBinding(label = "fdsubtotal")
    public BigDecimal fdsubtotal = BigDecimal.ZERO;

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

/*
 * Binds table tbwechatpaydetail to public fields through @TypeLabel and @FieldBinding. fsorderno
 * and fiseq are the required pair, and the remaining columns default to empty, 0 or
 * BigDecimal.ZERO.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbwechatpaydetail; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbwechatpaydetail")
public class WechatPayDetailDBModel extends DBModel {
    @FieldBinding(label = "fsorderno", required = true)
    public String fsorderno = "";

    @FieldBinding(label = "fiseq", required = true)
    public int fiseq = 0;

    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    /**
     * fiStatus, fipaytype and fipaystate are three separate int columns, each 0 by default, and
     * this model keeps no link between them.
     */
    @FieldBinding(label = "fipaytype")
    public int fipaytype = 0;

    @FieldBinding(label = "fdpayamount")
    public BigDecimal fdpayamount = BigDecimal.ZERO;

    @FieldBinding(label = "fipaystate")
    public int fipaystate = 0;

    @FieldBinding(label = "fscreatetime")
    public String fscreatetime = "";

    @FieldBinding(label = "fsShopGUID")
    public String fsShopGUID = "";

    @FieldBinding(label = "fsUpdateTime")
    public String fsUpdateTime = "";

    @FieldBinding(label = "fsUpdateUserId")
    public String fsUpdateUserId = "";

    @FieldBinding(label = "fsUpdateUserName")
    public String fsUpdateUserName = "";
}

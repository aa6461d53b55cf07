/*
 * Binds one tbask row to fields through FieldBinding labels. Each field starts at a non-null
 * default: empty string, 0 or BigDecimal.ZERO.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbask; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbask")
public class AskDBModel extends DBModel {
    /**
     * The only field bound with required = true.
     */
    @FieldBinding(label = "fiId", required = true)
    public int fiId = 0;

    @FieldBinding(label = "fsAskName")
    public String fsAskName = "";

    /**
     * The BigDecimal.ZERO default lets a new row's amount be added to without a null check.
     */
    @FieldBinding(label = "fdAddPrice")
    public BigDecimal fdAddPrice = BigDecimal.ZERO;

    /**
     * The item code is held as an int, while the group id fsAskGpId is a string.
     */
    @FieldBinding(label = "fiItemCd")
    public int fiItemCd = 0;

    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    @FieldBinding(label = "fsAskGpId")
    public String fsAskGpId = "";

    @FieldBinding(label = "fsShopGUID")
    public String fsShopGUID = "";

    @FieldBinding(label = "fsUpdateTime")
    public String fsUpdateTime = "";

    @FieldBinding(label = "fsUpdateUserId")
    public String fsUpdateUserId = "";

    @FieldBinding(label = "fsUpdateUserName")
    public String fsUpdateUserName = "";
}

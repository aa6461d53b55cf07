/*
 * Maps one tbsellorder row onto public fields, with both fssellno and fiorderseq flagged required.
 * The order-item model carries those two columns as fsSellNo and fiOrderSeq, and the sell model
 * requires fssellno as well.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbsellorder; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbsellorder")
public class SellOrderDBModel extends DBModel {
    @FieldBinding(label = "fssellno", required = true)
    public String fssellno = "";

    /**
     * fiorderseq is an int starting at 0, so a row built without setting it carries sequence 0.
     */
    @FieldBinding(label = "fiorderseq", required = true)
    public int fiorderseq = 0;

    @FieldBinding(label = "fiOrderCls")
    public int fiOrderCls = 0;

    @FieldBinding(label = "fsSellDate")
    public String fsSellDate = "";

    @FieldBinding(label = "fiOrderSte")
    public int fiOrderSte = 0;

    @FieldBinding(label = "fsCreateTime")
    public String fsCreateTime = "";

    @FieldBinding(label = "fsCreateUserId")
    public String fsCreateUserId = "";

    @FieldBinding(label = "fsCreateUserName")
    public String fsCreateUserName = "";

    @FieldBinding(label = "fsUpdateTime")
    public String fsUpdateTime = "";

    @FieldBinding(label = "fsshopguid")
    public String fsshopguid = "";

    /**
     * lver and pver default to 0 and match the version columns of the tbsell and order-item
     * models; nothing here changes them.
     */
    @FieldBinding(label = "lver")
    public int lver = 0;

    @FieldBinding(label = "pver")
    public int pver = 0;

    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    @FieldBinding(label = "fsUpdateUserId")
    public String fsUpdateUserId = "";

    @FieldBinding(label = "fsUpdateUserName")
    public String fsUpdateUserName = "";
}

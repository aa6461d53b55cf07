/*
 * Binds table tbwechatorder to public fields through @TypeLabel and @FieldBinding, with fsorderno
 * as the only required field. The status field is named fistatus in Java but bound to the column
 * label fiStatus, and the binding goes by that label. Money columns are BigDecimal with a ZERO
 * default, and the remaining fields default to an empty string or 0, so a fresh order has no
 * nulls.
 */
package com.raldelor.android.pos.db.business;

import java.math.BigDecimal;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbwechatorder; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbwechatorder")
public class WechatOrderDBModel extends DBModel {
    @FieldBinding(label = "fsorderno", required = true)
    public String fsorderno = "";

    /**
     * 0 新订单, 1 备餐中, 2 已完成, 3 已取消, 4 商家取消, 5 退款中, 6 退款成功, 7 退款失败, 11 未支付, 12 支付失败
     */
    @FieldBinding(label = "fiStatus")
    public int fistatus = 0;

    /**
     * fscreatetime is a plain string, so this model applies no date format or parsing to it.
     */
    @FieldBinding(label = "fscreatetime")
    public String fscreatetime = "";

    @FieldBinding(label = "fsname")
    public String fsname = "";

    @FieldBinding(label = "fsmobile")
    public String fsmobile = "";

    @FieldBinding(label = "fsaddress")
    public String fsaddress = "";

    @FieldBinding(label = "fsremark")
    public String fsremark = "";

    @FieldBinding(label = "fsinvoicename")
    public String fsinvoicename = "";

    /**
     * 餐具数量
     */
    @FieldBinding(label = "fidishwarenum")
    public int fidishwarenum = 0;

    /**
     * 菜品金额
     */
    @FieldBinding(label = "fdsellamount")
    public BigDecimal fdsellamount = BigDecimal.ZERO;

    /**
     * 配送费
     */
    @FieldBinding(label = "fddistribution")
    public BigDecimal fddistribution = BigDecimal.ZERO;

    /**
     * 餐盒费
     */
    @FieldBinding(label = "fdboxamount")
    public BigDecimal fdboxamount = BigDecimal.ZERO;

    /**
     * 优惠金额
     */
    @FieldBinding(label = "fdcoupon")
    public BigDecimal fdcoupon = BigDecimal.ZERO;

    /**
     * 实付金额
     */
    @FieldBinding(label = "fdrealamount")
    public BigDecimal fdrealamount = BigDecimal.ZERO;

    /**
     * The money fields above are each stored as given. Nothing in this model computes fdrealamount
     * from the dish, delivery, box and coupon amounts, so a writer must keep them consistent.
     */
    @FieldBinding(label = "fsShopGUID")
    public String fsShopGUID = "";

    @FieldBinding(label = "fsUpdateTime")
    public String fsUpdateTime = "";

    @FieldBinding(label = "fsUpdateUserId")
    public String fsUpdateUserId = "";

    @FieldBinding(label = "fsUpdateUserName")
    public String fsUpdateUserName = "";
}

/*
 * Holds one order's fast-food business fields as a record labeled fastfood_order_biz, each public
 * field bound to a stored column by its annotation.
 */
package com.raldelor.android.pos.db.business.order;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * 快餐订单业务相关字段
 *
 */
@TypeLabel(name = "fastfood_order_biz")
public class FastFoodOrderBizDBModel extends DBModel {

    /**
     * Only binding marked required; defaults to an empty string, not null.
     */
    @FieldBinding(label = "order_id", required = true)
    public String order_id = "";

    @FieldBinding(label = "fastfood_biz_status", required = false)
    public int fastfood_biz_status = 0;
    /**
     * The lock fields default to 0 or empty strings, and their column labels use camelCase unlike
     * the others.
     */
    @FieldBinding(label = "lockedStatus", required = false)
    public int lockedStatus = 0;
    @FieldBinding(label = "lockedUserID", required = false)
    public String lockedUserID = "";
    @FieldBinding(label = "lockedUserName", required = false)
    public String lockedUserName = "";
    @FieldBinding(label = "lockedHostId", required = false)
    public String lockedHostId = "";

}

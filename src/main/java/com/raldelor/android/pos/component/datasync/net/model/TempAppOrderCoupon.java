/*
 * Coupon line of an order with ids, title, code and type; reducePrice is a plain int, the two
 * times are longs, and every field defaults to zero or empty.
 */
package com.raldelor.android.pos.component.datasync.net.model;

import com.raldelor.android.base.net.BaseBean;

public class TempAppOrderCoupon extends BaseBean {
    public int uid =0;
    public int orderId =0;
    public int paymentSettlementId =0;
    public int shopId =0;
    public int manageShopId =0;
    public String shopName ="";
    public String couponTitle ="";
    public String couponCode ="";
    public int couponType =0;
    public int reducePrice =0;
    public int payStatus =0;
    public long createTime =0;
    public long updateTime =0;
}

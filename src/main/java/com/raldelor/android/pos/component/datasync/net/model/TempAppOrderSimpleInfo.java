/*
 * Lighter order record with the same bound status, amount and time fields as TempAppOrder plus the
 * bound fssellno, and without a TypeLabel or delivery data. optSellNo shows the sell number or --,
 * optOrderStatus repeats the label rules of TempAppOrder code for code, and optYouhuiAmt sums the
 * positive discount and coupon amounts. A change to either rule needs to be made in both classes.
 */
package com.raldelor.android.pos.component.datasync.net.model;

import android.text.TextUtils;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;

public class TempAppOrderSimpleInfo extends DBModel {
    @FieldBinding(label = "orderId", required = true)
    public int orderId = 0;
    @FieldBinding(label = "orderStatus", required = false)
    public int orderStatus = 0;

    @FieldBinding(label = "payStatus", required = false)
    public int payStatus = 0;
    @FieldBinding(label = "bizType", required = false)
    public int bizType = 0;
    @FieldBinding(label = "diningStatus", required = false)
    public int diningStatus = 0;
    @FieldBinding(label = "orderTakeawaySource", required = false)
    public String orderTakeawaySource = "";
    @FieldBinding(label = "date", required = false)
    public String date = "";
    @FieldBinding(label = "body", required = false)
    public String body = "";

    @FieldBinding(label = "subTotal", required = false)
    public BigDecimal subTotal = BigDecimal.ZERO;

    @FieldBinding(label = "discountAmount", required = false)
    public BigDecimal discountAmount = BigDecimal.ZERO;
    @FieldBinding(label = "couponAmount", required = false)
    public BigDecimal couponAmount = BigDecimal.ZERO;
    @FieldBinding(label = "deliveryFee", required = false)
    public BigDecimal deliveryFee = BigDecimal.ZERO;
    @FieldBinding(label = "fdServiceAmt", required = false)
    public BigDecimal fdServiceAmt = BigDecimal.ZERO;
    @FieldBinding(label = "boxFee", required = false)
    public BigDecimal boxFee = BigDecimal.ZERO;
    /**
     * Same -10000 default as TempAppOrder.deliveryStatus, though no method here reads it.
     */
    @FieldBinding(label = "deliveryStatus", required = false)
    public int deliveryStatus = -10000;


    @FieldBinding(label = "updateTime", required = false)
    public long updateTime = 0;
    @FieldBinding(label = "createTime", required = false)
    public long createTime = 0;

    @FieldBinding(label = "fssellno", required = false)
    public String fssellno = "";

    /**
     * A null or empty fssellno shows as --.
     */
    public String optSellNo() {
        if (TextUtils.isEmpty(fssellno))
            return "--";
        else
            return fssellno;
    }

    public String optOrderStatus() {

        String res = "未处理";

        // Completed is tested first, so orderStatus 3 with diningStatus -2 still reads 已完成, and
        // canceled beats unprocessed: orderStatus -1 with diningStatus 0 reads 已取消.
        if (diningStatus == 40 || orderStatus == 3) {
            res = "已完成";
        } else if (orderStatus == -1 || orderStatus == -2 || diningStatus == -2 || diningStatus == -1) {
            res = "已取消";
        } else if (orderStatus == 0 || diningStatus == 0) {
            res = "未处理";
        } else if (bizType == 4 || bizType == 16 || bizType == 17) {
            // For bizType 4, 16 and 17, orderStatus 1 already means accepted, and diningStatus 35
            // with orderStatus 2 turns the label into 派送中.
            if (orderStatus == 1 || orderStatus == 2 || diningStatus == 10 || diningStatus == 20) {
                res = "已接单";
                if (diningStatus == 32) {
                    res = "可派送";
                } else if (diningStatus == 35) {
                    res = "派送中";
                }
            } else if (diningStatus == 32) {
                //可派送
                res = "可派送";
            } else if (diningStatus == 35) {
                res = "派送中";
            }
        } else if (orderStatus == 2 || diningStatus == 20) {
            // Other bizTypes reach accepted only through orderStatus 2 or diningStatus 20, so
            // bizType 1 with orderStatus 1 and diningStatus 10 stays 未处理.
            res = "已接单";
        }

        return res;
    }

    /**
     * 优惠金额。计算包含了菜品立减和折扣券
     */
    public BigDecimal optYouhuiAmt() {
        // Amounts of 0 or less are skipped, as in TempAppOrder.optYouhuiAmt: discount 0.8 and
        // coupon 3 give 3.8.
        BigDecimal amount = BigDecimal.ZERO;
        // A null discount or coupon is skipped, so the sum is never null.
        if (discountAmount != null && discountAmount.compareTo(BigDecimal.ZERO) > 0) {
            amount = amount.add(discountAmount);
        }
        if (couponAmount != null && couponAmount.compareTo(BigDecimal.ZERO) > 0) {
            amount = amount.add(couponAmount);
        }
        return amount;
    }
}

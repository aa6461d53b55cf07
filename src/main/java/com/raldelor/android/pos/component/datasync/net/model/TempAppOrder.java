/*
 * Order record for app and takeaway orders that turns numeric status codes into Chinese display
 * labels and button decisions. Most methods combine orderStatus, diningStatus and payStatus with
 * bizType, and the delivery methods read the attached TempAppDeliveryInfo, whose -10000 status
 * means no delivery. Several checks share conditions: finishedStatus and cancelStatus repeat the
 * first two branches of optOrderStatus, refoundStatus matches the refunded label of optPayStatus,
 * and optDeliveryStatus builds on both. Only fields with @FieldBinding carry a bound label, and
 * orderId is the one marked required.
 */
package com.raldelor.android.pos.component.datasync.net.model;

import android.text.TextUtils;

import com.raldelor.android.pos.business.rapid.api.bean.model.RapidPayModel;
import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

@TypeLabel(name = "tempapporder", alias = "mwnetorder.sqlite")
public class TempAppOrder extends DBModel {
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
     * Defaults to -10000, the same no-delivery sentinel as TempAppDeliveryInfo.mwDeliveryStatus.
     */
    @FieldBinding(label = "deliveryStatus", required = false)
    public int deliveryStatus = -10000;


    @FieldBinding(label = "updateTime", required = false)
    public long updateTime = 0;
    @FieldBinding(label = "createTime", required = false)
    public long createTime = 0;

    public int localOrderNo = 0;
    public int custId = 0;
    public int restId = 0;
    public long eta = 0;

    public long orderTime = 0;


    public int orderCount = 0;


    public BigDecimal total = BigDecimal.ZERO;


    public BigDecimal platformShopDiscount = BigDecimal.ZERO;

    public BigDecimal platformDiscount = BigDecimal.ZERO;


    private int thirdType = 0;


    public String boxNo = "";
    public int person = 0;
    public long placeOrderTime = 0;
    public String distributionStartTime = "";
    public BigDecimal realPaymentAmount = BigDecimal.ZERO;
    public BigDecimal memberDiscount = BigDecimal.ZERO;
    public BigDecimal valueCardDiscount = BigDecimal.ZERO;
    public int eatType = 0;
    public String orderRemark = "";
    public String tableNo = "";
    public String distributionName = "";
    public String distributionPhone = "";
    public String address = "";
    public int shopId = 0;
    public int userId = 0;
    public int distributionSex = 0;
    public String mobile = "";
    public String barCode = "";
    //    发票类型：0-不开发票，1-个人，  2-企业
    public int receiptType = 0;
    public String receiptName = "";
    public String taxNo = "";
    public int needReceipt = 0;
    public int isOnlinePaid = 0;

    public String orderNum = "";
    public int distributionType = 0;
    public int itemCount = 0;


    public BigDecimal notPaymentAmount = BigDecimal.ZERO;


    public BigDecimal earnestMoney = BigDecimal.ZERO;

    public String cCode = "";
    public String orderDesc = "";
    public String wechatCompanyId = "";
    public int manageShopId = 0;


    public String paymentAmount = "";
    public String orderSeq = "";

    public String notOrderAmount = "";
    public int readyFoodMode = 0;
    public int sourceType = 0;
    public int clientStatus = 0;
    public String notOrderQty = "";
    public String outerOrderId = "";
    public String printNumber = "";
    public String payBackAmount = "";
    public String shopName = "";


    public String payType = "";

    /**
     * Null when the order has no delivery; each method here that reads it checks it for null
     * first.
     */
    public TempAppDeliveryInfo deliveryInfo;

    public String restNum = "";


    /**
     * Declared as a raw List though created as ArrayList<TempAppOrderCoupon>, so readers must cast
     * its elements.
     */
    public List appOrderCouponList = new ArrayList<TempAppOrderCoupon>();


    public List<TempAppOrderDetail> orderDetailList = new ArrayList<>();


    public List<RapidPayModel> wposPayments = new ArrayList<>();

    public String jzJson = "";

    public String mdJson = "";

    /**
     * An existing delivery blocks the button unless it was canceled (-2). Refunded, canceled or
     * unprocessed orders are refused next, and then the order must be accepted through orderStatus
     * 1 or 2 or diningStatus 10 or 20. Example: orderStatus 1, diningStatus 10 and no deliveryInfo
     * give true; with delivery status 30 the result is false.
     */
    public boolean showDeliveryButton() {

        if (hasDeliveryInfo()) {
            if (deliveryInfo.mwDeliveryStatus != -2) {
                return false;
            }
        }

        // A single zero status is enough to refuse, so orderStatus 1 with diningStatus 0 gives
        // false even though the later accepted check would pass.
        if (payStatus == -1 || orderStatus == -1
                || orderStatus == -2 || diningStatus == -2 || diningStatus == -1 || orderStatus == 0 || diningStatus == 0) {
            return false;
        }

        boolean showDeliverButton = (orderStatus == 1 || orderStatus == 2 || diningStatus == 10 || diningStatus == 20);

        return showDeliverButton;

    }


    /**
     * 是否显示取消配送
     */
    public boolean showCancelDeliveryButton() {
        // True only for delivery statuses 0, 10, 20 and 30; a delivered (40) or canceled (-2)
        // delivery, or none at all, gives false.
        if (hasDeliveryInfo()) {
            if (deliveryInfo.mwDeliveryStatus == 0 || deliveryInfo.mwDeliveryStatus == 10 || deliveryInfo.mwDeliveryStatus == 20 || deliveryInfo.mwDeliveryStatus == 30) {
                return true;
            }
        }
        return false;
    }

    /**
     * 2 reads paid and -1 refunded; 0 and any other value keep the default unpaid label because no
     * check matches.
     */
    public String optPayStatus() {

        String res = "未支付";
        if (payStatus == 2) {
            res = "已支付";
        }
        if (payStatus == 0) {
            res = "未支付";
        }
        if (payStatus == -1) {
            res = "已退款";
        }
        return res;
    }

    /**
     * Checks run in a fixed order: completed, canceled, unprocessed, then accepted, so orderStatus
     * 3 with diningStatus -1 reads 已完成. Only bizType 4, 16 and 17 accept through orderStatus 1 and
     * get the dispatch labels for diningStatus 32 and 35. Example: bizType 1 with orderStatus 1
     * and diningStatus 10 stays 未处理, while bizType 4 with the same codes gives 已接单.
     */
    public String optOrderStatus() {

        String res = "未处理";

        if (diningStatus == 40 || orderStatus == 3) {
            res = "已完成";
        } else if (orderStatus == -1 || orderStatus == -2 || diningStatus == -2 || diningStatus == -1) {
            res = "已取消";
        } else if (orderStatus == 0 || diningStatus == 0) {
            res = "未处理";
        } else if (bizType == 4 || bizType == 16 || bizType == 17) {
            if (orderStatus == 1 || orderStatus == 2 || diningStatus == 10 || diningStatus == 20) {
                res = "已接单";

                // Refines an accepted order, so orderStatus 2 with diningStatus 32 becomes 可派送.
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
            res = "已接单";
        }

        return res;
    }

    /**
     * Same condition as the completed branch of optOrderStatus.
     */
    public boolean finishedStatus() {
        return orderStatus == 3 || diningStatus == 40;
    }

    /**
     * True only for a delivery with status -2, which already rules out the -10000 sentinel.
     */
    public boolean deliveryCanceled(){

        if (deliveryInfo==null){
            return false;
        }

        return deliveryInfo.mwDeliveryStatus == -2;

    }

    /**
     * Same condition as the canceled branch of optOrderStatus.
     */
    public boolean cancelStatus() {
        return orderStatus == -1 || orderStatus == -2 || diningStatus == -2 || diningStatus == -1;
    }

    /**
     * 退款订单
     */
    public boolean refoundStatus() {
        return payStatus == -1;
    }


    /**
     * Refunded or canceled orders always show --, whatever the delivery state; otherwise known
     * delivery codes map to labels, and no delivery or an unlisted code leaves --.
     */
    public String optDeliveryStatus() {


        String deliveryDesc = "--";

        if (refoundStatus() || cancelStatus()) {
            return deliveryDesc;
        }


        if (hasDeliveryInfo()) {
            switch (deliveryInfo.mwDeliveryStatus) {
//                等待接单
                case 0:
                    deliveryDesc = "等待接单";
                    break;
                case 20:
                    deliveryDesc = "已接单";
                    break;
                case 10:
                    deliveryDesc = "待配送";
                    break;
//                配送中
                case 30:
                    deliveryDesc = "配送中";
                    break;
                case 40:
                    deliveryDesc = "已送达";
                    break;
                case -2:
                    deliveryDesc = "配送取消";
                    break;
            }
        }

        return deliveryDesc;
    }


    /**
     * Any nonzero receiptType counts, including values other than 1 and 2, for which
     * optReceiptName returns an empty string.
     */
    public boolean hasReceipt() {
        return receiptType != 0;
    }

    /**
     * Type 1 shows the name, or 个人 when it is empty; type 2 appends the tax number when present,
     * e.g. name A and taxNo 123 give "A 税号:123".
     */
    public String optReceiptName() {

        String receiptInfo = "";
        switch (receiptType) {
            case 1:
                receiptInfo = TextUtils.isEmpty(receiptName) ? "个人" : receiptName;
                break;
            case 2:
                receiptInfo = receiptName + (TextUtils.isEmpty(taxNo) ? "" : " 税号:" + taxNo);
                break;
            default:
                receiptInfo = "";
                break;
        }

        return receiptInfo;
    }


    /**
     * A deliveryInfo still at its default status counts as no delivery.
     */
    public boolean hasDeliveryInfo() {
        return deliveryInfo != null && (deliveryInfo.mwDeliveryStatus != -10000);
    }

    /**
     * 配送状态为待配送、已接单、配送中、已送达或配送取消时显示配送信息
     */
    public boolean showDeliveryInfo() {
        // Unlike hasDeliveryInfo, status 0 (waiting) gives false here, as do -10000 and unlisted
        // codes.
        if (deliveryInfo == null) {
            return false;
        }

        if ((deliveryInfo.mwDeliveryStatus == 20 ||
                deliveryInfo.mwDeliveryStatus == 10 ||
                deliveryInfo.mwDeliveryStatus == 30 ||
                deliveryInfo.mwDeliveryStatus == 40 ||
                deliveryInfo.mwDeliveryStatus == -2)) {
            return true;
        }
        return false;
    }

    /**
     * Falls back to -- when there is no delivery or createTime is empty; optDeliveryName and
     * optDeliveryMobile follow the same rule.
     */
    public String optDeliveryCreateTime() {
        if (deliveryInfo != null && !TextUtils.isEmpty(deliveryInfo.createTime)) {
            return deliveryInfo.createTime;
        }
        return "--";
    }

    /**
     * Returns an empty string rather than -- when the delivery is not canceled or has no
     * description.
     */
    public String optDeliveryCancelReason() {
        if (deliveryInfo != null && deliveryInfo.mwDeliveryStatus == -2
                && !TextUtils.isEmpty(deliveryInfo.mwDeliveryStatusDesc)) {
            return deliveryInfo.mwDeliveryStatusDesc;
        }
        return "";
    }


    public String optDeliveryName() {
        if (deliveryInfo != null && !TextUtils.isEmpty(deliveryInfo.deliveryContacts)) {
            return deliveryInfo.deliveryContacts;
        }
        return "--";
    }


    public String optDeliveryMobile() {
        if (deliveryInfo != null && !TextUtils.isEmpty(deliveryInfo.deliveryMobile)) {
            return deliveryInfo.deliveryMobile;
        }
        return "--";
    }

    /**
     * Only the codes EMS and SF map to Chinese company names; any other code, or no delivery,
     * yields an empty string.
     */
    public String optDeliveryCompany() {
        String company = "";
        if (deliveryInfo != null) {
            switch (deliveryInfo.deliveryCompany) {
                case "EMS":
                    company = "中国邮政";
                    break;
                case "SF":
                    company = "顺丰配送";
                    break;

            }
        }
        return company;
    }


    /**
     * 外卖订单-是否为未处理状态
     */
    public boolean undealStatus() {
        // Only bizType 4 treats orderStatus 0 as unprocessed; every other bizType, 16 and 17
        // included, treats orderStatus 1 that way. Example: bizType 4 with orderStatus 1 gives
        // false.
        return (orderStatus == 0 && bizType == 4) || (orderStatus == 1 && bizType != 4);
    }


    /**
     * 优惠金额。计算包含了菜品立减和折扣券
     */
    public BigDecimal optYouhuiAmt() {
        // Each amount counts only when strictly greater than 0, so 1.00 or 0.50 is included:
        // discount 5 and coupon 1 give 6.
        BigDecimal amount = BigDecimal.ZERO;
        // A null amount is skipped instead of throwing, so the result is never null.
        if (discountAmount != null && discountAmount.compareTo(BigDecimal.ZERO) > 0) {
            amount = amount.add(discountAmount);
        }

        if (couponAmount != null && couponAmount.compareTo(BigDecimal.ZERO) > 0) {
            amount = amount.add(couponAmount);
        }

        return amount;
    }

    /**
     * The parameter shadows the field. Empty text or "0" is new for any bizType and "1" is new
     * unless bizType is 4, so orderStatus 0 with bizType 2 is new here but not in undealStatus.
     */
    public boolean newOrder(String orderStatus) {

        return (TextUtils.isEmpty(orderStatus) || TextUtils.equals(orderStatus, "0")) || (bizType != 4 && TextUtils.equals(orderStatus, "1"));
    }

    /**
     * Passes the int field as text, so the empty-string case never arises through this overload.
     */
    public boolean newOrder() {
        return newOrder(String.valueOf(orderStatus));
    }

    public String expectedDeliveryTime() {
        // distributionType 3 means within seven days, 2 appends distributionStartTime as given,
        // and any other value means immediate delivery.
        if (distributionType == 3) {

            return "期望送达时间:七天内";
        } else if (distributionType == 2) {
            return "期望送达时间:" + distributionStartTime;
        }
        return "期望送达时间:立即送达";
    }

}

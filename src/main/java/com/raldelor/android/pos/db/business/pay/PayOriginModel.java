/*
 * A pay method as attached to a payment record: ids, name, group, currency and rate settings, an
 * optional member coupon or group ticket, and a config bit mask read by the check methods.
 * dataIsEffectiveDate limits use to a time window only when fiIsEffectiveDate is non-zero.
 */
package com.raldelor.android.pos.db.business.pay;

import android.text.TextUtils;

import com.raldelor.android.base.net.BaseModel;
import com.raldelor.android.pos.business.member.entity.GroupTicket;
import com.raldelor.android.pos.component.member.net.model.MemberCouponModel;

import java.math.BigDecimal;

import unnamed.TimeRangeUtils;

/**
 * 支付方式
 */
public class PayOriginModel extends BaseModel {

    /**
     * 支付方式id
     */
    public String payTypeID = "";

    /**
     * 支付方式名称
     */
    public String payName = "";

    /**
     * 支付方式分组id
     */
    public String payTypeGroupID = "";
    public String payTypeGroupName = "";

    /**
     * 默认付款
     */
    public BigDecimal defaultPrice = BigDecimal.ZERO;

    /**
     * 是否使用外币
     */
    public boolean isForeignCurrency = false;

    /**
     * 汇率
     */
    public BigDecimal exchangeRate = BigDecimal.ZERO;

    /**
     * 是否参与计算
     */
    public boolean isCalcPaid = false;

    /**
     * 是否计入发票
     */
    public boolean isCalcInvoice = false;

    /**
     * 是否收小费
     */
    public boolean isPremium = false;

    /**
     * 折扣率
     */
    public BigDecimal fdDiscountRate = BigDecimal.ZERO;

    public MemberCouponModel memberCouponModel; //会员优惠券信息

    public GroupTicket groupTicket;

    public String fsDiscountPaymentId = "";

    /**
     * 此 支付方式结账时需要记录的备留信息
     */
    public String note = "";

    public int status = 1;

    public int color = 0;

    /**
     * Bit mask: 0x01 calc paid, 0x04 premium, 0x08 discount. The isCalcPaid and isPremium booleans
     * are separate fields that the check methods do not read.
     */
    public int config = 0;

    public int fiIsEffectiveDate = 0;

    public int fiVoucherPlatform;

    public long startTime;  //生效起始时间
    public long endTime; // 失效结束时间

    public PayOriginModel() {
    }

    public PayOriginModel(String payId) {
        this.payTypeID = payId;
    }

    public boolean checkCalcPaid() {
        return (config & 0x01) == 0x01;
    }

    /**
     * && binds tighter than ||, so ids 95001 and 95003 pass even without the calc-paid bit. For
     * example, group 70 with bit 0x01 set gives false, while id 95003 with config 0 gives true.
     */
    public boolean checkForMemberCalcPaid() {
        return checkCalcPaid()
                && (!TextUtils.equals(payTypeGroupID, "70"))
                && (!TextUtils.equals(payTypeGroupID, "72"))
                && (!TextUtils.equals(payTypeGroupID, "30"))
                && (!TextUtils.equals(payTypeGroupID, "31"))
                && (!TextUtils.equals(payTypeGroupID, "32"))
                && (!TextUtils.equals(payTypeID, "95002"))
                || TextUtils.equals(payTypeID, "95001") || TextUtils.equals(payTypeID, "95003");
    }


    public boolean checkForDiscount() {
        return (config & 0x08) == 0x08;
    }

    public boolean checkForPremium() {
        return (config & 0x04) == 0x04;
    }

    public boolean dataIsEffectiveDate() {
        if (fiIsEffectiveDate == 0) {//不限制
            return true;
        } else {
            // Compares now against startTime and endTime through TimeRangeUtils; both default to
            // 0.
            return TimeRangeUtils.isNowInRange(startTime, endTime);
        }
    }

    /**
     * Only the base clone runs, so no nested object is cloned here; a failure returns null.
     */
    @Override
    public PayOriginModel clone() {
        PayOriginModel data = null;
        try {
            data = (PayOriginModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}

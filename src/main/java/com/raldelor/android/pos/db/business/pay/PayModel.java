/*
 * One payment record in a payment session: amounts, the pay method in data, optional sub and
 * second payment lists, member usage and waiter data. Write methods pack traits into the config
 * bit mask and read methods test them; for rapid, order cut and pay cut, a zero mask falls back to
 * the deprecated isRapidPay, isCouponMoney and couponType fields.
 */
package com.raldelor.android.pos.db.business.pay;

import android.text.TextUtils;

import com.raldelor.android.base.net.BaseModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtils;
import unnamed.ListUtils;

/**
 * 每一条结账数据
 */

public class PayModel extends BaseModel {

    /**
     * 实收金额
     */
    public BigDecimal payAmount = BigDecimal.ZERO;
    /**
     * 找零
     */
    public BigDecimal changeAmount = BigDecimal.ZERO;

    /**
     * 优惠券金额（不再使用）
     */
    @Deprecated
    public BigDecimal discountAmount = BigDecimal.ZERO;

    /**
     * 序号
     */
    public int seq = 0;


    public int seq_M = -1;

    /**
     * 支付方式信息
     */
    public PayOriginModel data = new PayOriginModel();

    /**
     * 子支付记录
     */
    public List<PayModel> subPayList = null;

    /**
     * 第二支付方式列表
     */
    public List<PayModel> secondPayList = null;

    /**
     * 界面显示
     */
    public String showNote = "";

    public String businessInfo = "";


    /**
     * 1，正常
     */
    public int status = 1;

    /**
     * 创建时间
     */
    public String createTime = "";

    /**
     * @Deprecated useconfig
     * 是否是快速收款
     */
    @Deprecated
    public boolean isRapidPay = false;


    /**
     * @Deprecated useconfig
     * 是否使用订单优惠券
     */
    @Deprecated
    public boolean isCouponMoney = false;

    /**
     * @Deprecated useconfig
     * 优惠券的类型  0 没有 1 支付优惠券
     */
    @Deprecated
    public int couponType = 0;


    /**
     * 是否为电子票抵扣
     */
    public boolean isTicketConsume = false;

    /**
     * 会员线上订单ID
     */
    public String memberOrderID = "";


    /**
     * 会员卡卡号
     */
    public String memberCardNO = "";


    /**
     * 会员消耗积分
     */
    public int memberCostScore = 0;

    /**
     * Set to 1 by writeMemberConsumed; checkMemberConsumed treats every other value as not
     * consumed.
     */
    public int memberConsumed = 0;

    public String waiterID = "";
    public String waiterName = "";

    /**
     * Bit mask set by the write methods: 0x01 writeRapid, 0x02 writeOrderCut, 0x04
     * writePureTicket, 0x08 writePayCut, 0x10 writeSmartPayPos, 0x20 writePledge, 0x40
     * writeThirdOrder, 0x80 writePrePay. The write methods only OR bits in.
     */
    public int config = 0;
    public String updateTime = "";
    public String updateWaiterID = "";
    public String updateWaiterName = "";
    public String hostID = "";


    public PayModel() {
        createTime = DateUtils.now();
    }

    public PayModel(String waiterId, String waiterName) {
        this.waiterName = waiterName;
        this.waiterID = waiterId;
        this.createTime = DateUtils.now();
    }

    /**
     * True only with a member card number and none of order cut, rapid or pay cut; because it goes
     * through the read methods, the deprecated flags decide these while config is zero.
     */
    public boolean checkMemberLoginPay() {
        return !TextUtils.isEmpty(memberCardNO)
                && !readOrderCut()
                && !readRapid()
                && !readPayCut();
    }


    /**
     * 是否快速收款
     *
     * @return
     */
    public boolean readRapid() {
        // A zero mask lets the deprecated boolean decide; once any bit is set, for example config
        // 0x10 alone, this returns false even if isRapidPay is true.
        if (config == 0) {
            return isRapidPay;
        }
        return (config & 0x01) == 0x01;
    }

    /**
     * 是否使用了订单优惠券
     *
     * @return
     */
    public boolean readOrderCut() {
        if (config == 0) {
            return isCouponMoney;
        }
        return (config & 0x02) == 0x02;
    }

    public boolean readPayCut() {
        if (config == 0) {
            // couponType 1 counts here only while config is zero; after that, bit 0x08 alone
            // decides.
            return couponType == 1;
        }
        return (config & 0x08) == 0x08;
    }


    /**
     * 智能pos机标志
     *
     * @return
     */
    public boolean readSmarPayPos() {
        // There is no fallback here: with config zero, this and the other bit-only reads return
        // false.
        return (config & 0x10) == 0x10;
    }


    /**
     * 押金抵扣标志
     *
     * @return
     */
    public boolean readPledge() {
        return (config & 0x20) == 0x20;
    }


    /**
     * 是否支付了第三方平台的订单
     *
     * @return
     */
    public boolean readThirdOrderPay() {
        return (config & 0x40) == 0x40;
    }


    public boolean isPayPre() {
        return (config & 0x80) == 0x80;
    }

    public void writePrePay() {
        config |= 0x80;
    }


    /**
     * 写入快速收款标志
     */
    public void writeRapid() {
        // Also sets the deprecated boolean, so readRapid is true whether or not other bits were
        // set before.
        isRapidPay = true;
        config |= 0x01;
    }

    /**
     * 写入订单优惠券使用标志
     */
    public void writeOrderCut() {
        isCouponMoney = true;
        config |= 0x02;
    }

    /**
     * 纯电子票标志
     */
    public void writePureTicket() {
        config |= 0x04;
    }

    /**
     * 标记是否支付了三方订单
     */
    public void writeThirdOrder() {
        config |= 0x40;
    }

    /**
     * 判断是否支付了三方订单
     *
     * @return
     */
    public boolean readThirdOrder() {
        return (config & 0x40) == 0x40;
    }

    /**
     * 写入支付优惠券标志
     */
    public void writePayCut() {
        couponType = 0x01;
        config |= 0x08;
    }

    /**
     * 写入押金抵扣的标志
     */
    public void writePledge() {
        config |= 0x20;
    }


    /**
     * 写入智能pos机支付标志
     */
    public void writeSmartPayPos() {
        config |= 0x10;
    }


    public void writeMemberConsumed() {
        memberConsumed = 1;
    }

    public boolean checkMemberConsumed() {
        return memberConsumed == 1;
    }

    /**
     * Resets a record for reuse: counters, member data, amounts, both lists, notes and waiter go
     * back to defaults, status returns to 1, and createTime becomes empty rather than a new stamp.
     */
    public void clear() {
        this.seq = 0;
        this.seq_M = -1;
        this.isRapidPay = false;
        this.isCouponMoney = false;
        this.couponType = 0;
        this.isTicketConsume = false;
        this.memberConsumed = 0;
        this.memberCostScore = 0;
        this.memberCardNO = "";
        this.memberOrderID = "";
        this.createTime = "";
        this.payAmount = BigDecimal.ZERO;
        this.changeAmount = BigDecimal.ZERO;
        this.discountAmount = BigDecimal.ZERO;
        this.subPayList = null;
        this.secondPayList = null;
        this.showNote = "";
        this.status = 1;
        this.businessInfo = "";
        this.waiterName = "";
        this.waiterID = "";
    }

    public boolean checkDiscountCoupon() {
        // Tests only the lowest bit of couponType, so any odd value, such as 3, counts.
        return (couponType & 1) == 1;
    }

    /**
     * 添加第二支付方式
     *
     * @param item
     */
    public void addSecondPay(PayModel item) {
        // Creates the list on the first add, so records without second payments keep it null.
        if (secondPayList == null) {
            secondPayList = new ArrayList<PayModel>();
        }
        secondPayList.add(item);
    }


    /**
     * Two records are related when they share seq, when one's seq_M equals the other's seq, or
     * when both carry the same seq_M above 0. For example, seq 5 against a record with seq 7 and
     * seq_M 5 gives true; seq 5 and 7 with both seq_M -1 give false.
     */
    public boolean checkIsRelative(PayModel selectModel) {


        if (selectModel == null) {
            return false;
        }

        if (
                selectModel.seq == seq
                        ||
                        (selectModel.seq == seq_M && seq_M != -1)
                        ||
                        selectModel.seq_M == seq && selectModel.seq_M != -1
                        ||
                        selectModel.seq_M > 0 && selectModel.seq_M == seq_M
                ) {
            return true;
        }
        return false;
    }

    /**
     * 是否有效
     *
     * @return
     */
    public boolean checkEnable() {
        return (status == 1);
    }

    /**
     * 深拷贝
     *
     * @return
     */
    @Override
    public PayModel clone() {
        // Gives the copy its own PayOriginModel and lists from ListUtils.cloneList. A failed base
        // clone returns null; a later failure returns the copy with the remaining nested fields
        // still the source's.
        PayModel data = null;
        try {
            data = (PayModel) super.clone();
            if (this.data != null) {
                data.data = this.data.clone();
            }
            if (subPayList != null) {
                data.subPayList = ListUtils.cloneList(subPayList);
            }
            if (secondPayList != null) {
                data.secondPayList = ListUtils.cloneList(secondPayList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

}

/*
 * Holds one table order as a bean: its rounds (seqList), its dishes (originMenuList), the member,
 * the service fee and the order-level discounts, plus totals that reCalcAllByAll rewrites from the
 * dishes. Callers change dishes or flags and then call reCalcAllByAll before they read
 * totalMenuPrice or totalPrice. calcCouponMoney then picks a full-cut coupon against a total the
 * caller passes in, and optTotalSpecialCoupon adds that coupon to the discount cut. checkToPay
 * reads the status and dish state to decide whether paying may start, and checkCouponBargainPrice
 * is a static helper that reprices a single dish.
 */
package com.raldelor.android.pos.db.business.order;

import android.text.TextUtils;

import com.raldelor.android.base.net.BaseModel;
import com.raldelor.android.pos.component.member.net.model.MemberCardModel;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.discount.CouponBargainModel;
import com.raldelor.android.pos.db.business.order.discount.CouponCutMoney;
import com.raldelor.android.pos.db.business.order.discount.CouponOrderMoney;
import com.raldelor.android.pos.db.business.pay.RoundingConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtils;
import unnamed.MoneyFormatter;

/**
 * 已下单订单的缓存（桌台订单），以 JSON 存在 order_cache 表中
 */
public class OrderCache extends BaseModel {

    public String orderID = "";
    public String shopID = "";
    public String businessDate = "";
    public String createTime = "";
    public int orderStatus = 0;//1未结账，3已结账，4反结账
    public int orderType = 0;
    public int fiSellType = 0;
    public String fsBillSourceId = "";
    public String mealNumber = "";
    public int personNum = 0;
    public String fsmareaid = "";
    public String fsmtableid = "";
    public String fsmtablename = "";
    public String currentHostID = "";
    public String currentSectionID = "";
    public String waiterID = "";
    public String waiterName = "";
    public String note = "";
    public String rewardinfo = "";
    public String fsCustName = "";
    public String fsCustMobile = "";
    public int printPre = 0;//预结单打印次数
    public int hidden = 0;
    public String voidreason = "";
    public String mergedOrderID = "";
    public String mergedOrderInfo = "";

    public int receiptType = 0;//发票：1个人，2公司
    public String receiptName = "";
    public String taxNo = "";

    public String thirdOrderId = "";
    public int thirdOrderType = 0;//0本地订单

    public int antiPayCount = 0;//反结账次数
    public String antiPayWaiterID = "";
    public String antiPayWaiterName = "";
    public String antiPayReason = "";

    public boolean isMember = false;
    /**
     * Set from the member card by setMember and nulled by clearMember; memberName is copied from
     * its real_name.
     */
    public OrderMemberInfo memberInfoS = null;
    public String memberName = "";

    public int serviceRate = 0;//服务费率（百分比）
    /**
     * Any non-empty value makes checkFreeFee true, and reCalcAllByAll then sets totalService to
     * zero.
     */
    public String feeFreeUID = "";//免服务费操作人
    public String feeFreeUName = "";

    public DiscountDBModel selectDiscount = null;//整单折扣
    /**
     * optDiscountCutAmt reads its fdddv, and null counts as no cut.
     */
    public DiscountDBModel selectOrderDiscountCut = null;//整单抹零
    public String discountCutReason = "";
    public CouponCutMoney couponCut = null;//订单满减券

    /**
     * The rounds of the order; optSeqModel searches them by seqNo in list order.
     */
    public List<OrderSeqModel> seqList = new ArrayList<>();
    /**
     * The dishes that reCalcAllByAll and checkToPay walk; each dish's modifiers hang off its
     * menuBiz.
     */
    public List<MenuItem> originMenuList = new ArrayList<>();

    //由 reCalcAllByAll 算出
    public BigDecimal totalCount = BigDecimal.ZERO;
    /**
     * Sum of the dish and modifier discounts, with fully voided ones left out.
     */
    public BigDecimal totalDiscountAmount = BigDecimal.ZERO;
    public BigDecimal totalService = BigDecimal.ZERO;
    public BigDecimal totalMenuPrice = BigDecimal.ZERO;//菜品折后金额
    public BigDecimal totalPrice = BigDecimal.ZERO;//应付金额（含服务费）

    /**
     * Linear search that returns the first round with this seqNo, or null when none matches, so a
     * duplicate seqNo after the first is never returned.
     */
    public OrderSeqModel optSeqModel(int seqNo) {
        for (OrderSeqModel model : seqList) {
            if (model.seqNo == seqNo) {
                return model;
            }
        }
        return null;
    }

    /**
     * True when the round exists and was sent to the kitchen (seqStatus 2).
     */
    public boolean isOrderedSeqNo(int seqNo) {
        OrderSeqModel model = optSeqModel(seqNo);
        return model != null && model.seqStatus == 2;
    }

    public boolean thirdOrder() {
        return thirdOrderType != 0;
    }

    public boolean checkFreeFee() {
        return !TextUtils.isEmpty(feeFreeUID);
    }

    /**
     * A null card leaves the current member state as it is; it does not clear it.
     */
    public void setMember(MemberCardModel m) {
        if (m != null) {
            isMember = true;
            memberInfoS = m.copyToOrderMemberInfo();
            memberName = memberInfoS.real_name;
        }
    }

    public void clearMember() {
        isMember = false;
        memberInfoS = null;
        memberName = "";
    }

    /**
     * Recomputes every dish and the order totals from the dish list, like
     * TempOrderDishesCache.plusTempSelectedMenuAmount, keeping each dish's member-price choice.
     * The menu total is rounded to priceDecimalsAlt; a waived service fee counts zero.
     */
    public void reCalcAllByAll() {
        // origin collects prices before discount. The totals are reset here as well, so repeated
        // calls do not add up.
        BigDecimal origin = BigDecimal.ZERO;
        totalCount = BigDecimal.ZERO;
        totalDiscountAmount = BigDecimal.ZERO;
        totalService = BigDecimal.ZERO;
        BigDecimal rate = new BigDecimal(serviceRate);
        for (MenuItem item : originMenuList) {
            // Every dish is recomputed before the void check, so a fully voided dish still gets
            // fresh figures but adds nothing to the totals.
            item.calcTotal(item.useMemberPrice);
            item.processServiceFee(rate);
            if (item.hasAllVoid()) {
                continue;
            }
            origin = origin.add(item.menuBiz.priceTotalOriginAfterGift);
            // A weighed dish counts as one piece whatever its weight. Otherwise the live count is
            // bought minus voided: 3 bought and 1 voided adds 2.
            totalCount = totalCount.add(item.supportWeight() ? BigDecimal.ONE : item.menuBiz.buyNum.subtract(item.menuBiz.voidNum));
            totalDiscountAmount = totalDiscountAmount.add(item.menuBiz.discountAmount);
            totalService = totalService.add(item.menuBiz.priceService);
            // Each modifier's price, discount and service share is worked out against its parent
            // dish, and fully voided modifiers are left out.
            for (MenuItem modifier : item.menuBiz.selectedModifier) {
                if (!modifier.hasAllVoid()) {
                    origin = origin.add(modifier.calcRealMofierPriceBeforDiscount(item));
                    totalDiscountAmount = totalDiscountAmount.add(modifier.calcRealMofierDiscount(item));
                    totalService = totalService.add(modifier.calcRealMofierService(item));
                }
            }
        }
        // A waived fee zeroes only the summed total after the loop; the service figures on the
        // dishes stay as computed.
        if (checkFreeFee()) {
            totalService = BigDecimal.ZERO;
        }
        // Only the menu figure is rounded. For example, an origin of 100 with discounts of 12.5
        // gives 87.5, which is rounded to priceDecimalsAlt places, and the unrounded service sum
        // is then added to it.
        totalMenuPrice = MoneyFormatter.round(origin.subtract(totalDiscountAmount), RoundingConfig.priceDecimalsAlt);
        totalPrice = totalMenuPrice.add(totalService);
    }

    public BigDecimal optTotalMenuPrice() {
        return totalMenuPrice;
    }

    public BigDecimal optTotalPrice() {
        return totalPrice;
    }

    public BigDecimal optDiscountCutAmt() {
        return selectOrderDiscountCut == null ? BigDecimal.ZERO : selectOrderDiscountCut.fdddv;
    }

    /**
     * The order-level cuts that are paid as payment rows: the full-cut coupon and the discount
     * cut.
     */
    public BigDecimal optTotalSpecialCoupon() {
        return (couponCut == null ? BigDecimal.ZERO : couponCut.fdCutmoney).add(optDiscountCutAmt());
    }

    /**
     * Picks the full-cut coupon that takes most off totalPrice: a coupon applies when the total
     * reaches fdFullmoney and the coupon is for this section (empty list: every section); it takes
     * fdCutmoney, or fiDiscountRate percent when no amount is set, never more than the total.
     * couponCut is null when none applies.
     */
    public void calcCouponMoney(List<CouponOrderMoney> coupons, BigDecimal totalPrice) {
        // Reset first, so a null list or a call with no matching coupon leaves no old coupon in
        // place.
        couponCut = null;
        if (coupons == null) {
            return;
        }
        for (CouponOrderMoney c : coupons) {
            // The threshold is inclusive, so a total equal to fdFullmoney qualifies. The section
            // test is a substring check on fsMSectionIdList, and an empty list means every
            // section.
            if (totalPrice.compareTo(c.fdFullmoney) < 0
                    || (!TextUtils.isEmpty(c.fsMSectionIdList) && !c.fsMSectionIdList.contains(currentSectionID))) {
                continue;
            }
            // The totalPrice parameter is used here, not the field. Example: a total of 120 with
            // fdCutmoney 0 and fiDiscountRate 10 gives 120 × 10 / 100 = 12.00. A later coupon
            // taking 15 replaces it, but one that also takes 12 does not, since only a strictly
            // larger cut wins.
            BigDecimal cut = c.fdCutmoney.signum() > 0 ? c.fdCutmoney
                    : totalPrice.multiply(new BigDecimal(c.fiDiscountRate)).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
            // Caps the cut at the total, so a cut of 50 on a total of 30 becomes 30; a zero cut is
            // never kept.
            cut = cut.min(totalPrice);
            if (cut.signum() > 0 && (couponCut == null || cut.compareTo(couponCut.fdCutmoney) > 0)) {
                couponCut = new CouponCutMoney();
                couponCut.fsBargainId = c.fsBargainId;
                couponCut.fsBargainName = c.fsBargainName;
                couponCut.fsPaymentId = c.fsPaymentId;
                couponCut.fdCutmoney = cut;
            }
        }
    }

    /**
     * 同步促销价: puts the dish back on its original price, then on the lowest bargain price for
     * its dish and unit that is valid at this time of day (customStart/customEnd as HHmm), when
     * that is below what it would cost otherwise (the member price too when memberId is set).
     */
    public static void checkCouponBargainPrice(List<CouponBargainModel> bargains, MenuItem item, String memberId) {
        if (item == null || item.currentUnit == null) {
            return;
        }
        // Restoring first makes the call repeatable: a price lowered by an earlier bargain does
        // not become the base for the next comparison.
        item.restoreCurrentUnit();
        BigDecimal best = item.currentUnit.fdSalePrice;
        // The VIP price only raises the bar a bargain must beat; it is never written to the dish
        // here. Example: sale 30 and VIP 25 with a member set, so a bargain of 27 is skipped and
        // one of 22 is applied.
        if (!TextUtils.isEmpty(memberId) && item.currentUnit.fdVIPPrice.signum() > 0) {
            best = best.min(item.currentUnit.fdVIPPrice);
        }
        // Fixed-width HHmm strings compare in time order, so "0930" < "1400" holds under
        // String.compareTo. Both ends of the window are inclusive, and an empty end leaves that
        // side open.
        String now = DateUtils.formatCurrent("HHmm");
        if (bargains != null) {
            for (CouponBargainModel c : bargains) {
                if (c.fiItemCd == item.itemID && c.fiOrderUintCd == item.currentUnit.fiOrderUintCd
                        && (TextUtils.isEmpty(c.customStart) || now.compareTo(c.customStart) >= 0)
                        && (TextUtils.isEmpty(c.customEnd) || now.compareTo(c.customEnd) <= 0)
                        && c.fdBargainPrice.compareTo(best) < 0) {
                    // Each lower match replaces the last one, so after the loop the dish carries
                    // the lowest valid bargain.
                    best = c.fdBargainPrice;
                    item.currentUnit.fdSalePrice = best;
                    item.price = best;
                }
            }
        }
    }

    /**
     * Returns why the order cannot be paid yet, or "" when it can: already paid, a dish not
     * weighed, or market prices not confirmed.
     */
    public String checkToPay() {
        if (orderStatus == 3) {
            return "该订单已结账";
        }
        StringBuilder names = new StringBuilder();
        for (MenuItem item : originMenuList) {
            // Fully voided dishes and sell types 2 and 4 are skipped by both checks below.
            if (item.hasAllVoid() || item.menuBiz.menuSellType == 2 || item.menuBiz.menuSellType == 4) {
                continue;
            }
            // A dish with no amount stops the scan at once with the weighing message, even if
            // earlier dishes were collected for the price message.
            if (item.menuBiz.buyNum.signum() <= 0) {
                return "还有菜未进行称重!";
            }
            // Unconfirmed dishes are collected so that the message names them all, for example
            // ｛A｝｛B｝ before the text.
            if (item.supportTimes() && item.menuBiz.currentPriceTimes == 0) {
                names.append("｛").append(item.name).append("｝");
            }
        }
        return names.length() > 0 ? names + "还未确认时价，请确认后结账" : "";
    }
}

/*
 * Sorts member coupons into cash, discount and full-reduction lists and tests each coupon against
 * the pay methods on screen. The constructor keeps the bean and coupon list. classifyCoupons must
 * run before the three public lists are read, and isApplicable can then be called for each coupon.
 */
package com.raldelor.android.pos.business.pay.view.member;

import android.text.TextUtils;

import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;
import com.raldelor.android.pos.db.business.pay.PayModel;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;

public class MemberCouponSelector {

    public List<PayOriginModel> discountCoupons = new ArrayList<>();
    public List<PayOriginModel> fullReductionCoupons = new ArrayList<>();
    public List<PayOriginModel> cashCoupons = new ArrayList<>();

    private List<PayOriginModel> payOriginList;
    public PayViewBean payViewBean;


    public MemberCouponSelector(PayViewBean payViewBean, List<PayOriginModel> payModelList) {
        this.payOriginList = payModelList;
        this.payViewBean = payViewBean;
    }


    /**
     * True when some enabled entry of payListToShow has a businessInfo equal to the coupon's code.
     * False for a null bean or an empty list.
     */
    public boolean isApplicable(PayOriginModel payOriginModel) {
        if (payViewBean == null || ListUtils.isNullOrEmpty(payViewBean.payListToShow)) {
            return false;
        }
        for (PayModel pm : payViewBean.payListToShow) {
            if (pm.checkEnable() && TextUtils.equals(pm.businessInfo, payOriginModel.memberCouponModel.code)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 分组显示优惠券
     */
    public void classifyCoupons() {
        if (ListUtils.isNullOrEmpty(payOriginList)) {
            return;
        }
        // Appends without clearing the lists, so a second call would add every coupon again.
        // Entries with no coupon model are skipped, and any c_type other than cash or discount,
        // null included, counts as full reduction.
        for (PayOriginModel model : payOriginList) {
            if (model.memberCouponModel == null) {
                continue;
            }
            if (TextUtils.equals(model.memberCouponModel.c_type, "cash")) {
                cashCoupons.add(model);
            } else if (TextUtils.equals(model.memberCouponModel.c_type, "discount")) {
                discountCoupons.add(model);
            } else {
                fullReductionCoupons.add(model);
            }
        }
    }


}

/*
 * Order-level cut-money entry holding a plan id and name, a cut amount and a payment id, with no
 * FieldBinding labels.
 */
package com.raldelor.android.pos.db.business.order.discount;

import com.raldelor.android.base.net.BaseModel;

import java.math.BigDecimal;

/**
 * 订单级别优惠券
 */
public class CouponCutMoney extends BaseModel {
    /**
     * 商家活动ID
     */
    public String fsBargainId = "";
    /**
     * 商家活动名字
     */
    public String fsBargainName = "";
    /**
     * 优惠金额
     */
    public BigDecimal fdCutmoney = BigDecimal.ZERO;

    public String fsPaymentId = "";

    /**
     * The base clone is enough for the fields declared here, because String and BigDecimal are
     * immutable; a failure is printed and null returned.
     */
    @Override
    public CouponCutMoney clone() {
        CouponCutMoney data = null;
        try {
            data = (CouponCutMoney) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}

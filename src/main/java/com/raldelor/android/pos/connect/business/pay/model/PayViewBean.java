/*
 * Holds the computed state of a payment screen for one order. It has the amount still to pay, the
 * change due and the discount left, all starting at zero, plus coded over-pay and service-fee
 * flags and the list of payments to display.
 */
package com.raldelor.android.pos.connect.business.pay.model;

import com.raldelor.android.base.net.BaseBean;
import com.raldelor.android.pos.db.business.pay.PayModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PayViewBean extends BaseBean {
    public String orderID = "";
    public String mealNo = "";//订单号，刷脸用
    //剩余付款金额
    public BigDecimal amtLeftToPay = BigDecimal.ZERO;
    //找零金额
    public BigDecimal amtNeedChange = BigDecimal.ZERO;
    //剩可优惠余金额
    public BigDecimal amtLeftCanDiscount = BigDecimal.ZERO;

    //0 未超收,1超收,2超收且需要找零
    public int isOverPay = 0;
    //0 未免服务费，1 免服务费，2已免服务费
    public int freeServiceFee = 0;

    //支付方式列表
    public List<PayModel> payListToShow = new ArrayList<>();
}

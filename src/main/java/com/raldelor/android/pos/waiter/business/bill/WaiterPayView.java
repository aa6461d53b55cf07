/*
 * Holds an order number, the amount left to pay, change due and the remaining discountable amount,
 * plus the order's payment rows; WaiterPayBuilder.buildPayView fills it.
 */
package com.raldelor.android.pos.waiter.business.bill;

import com.raldelor.android.base.net.BaseBean;
import com.raldelor.android.pos.db.business.SellreceiveDBModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WaiterPayView extends BaseBean {


    public String fssellno = "";
    /**
     * Amounts start at BigDecimal.ZERO rather than null, so an unfilled view reads as zero.
     */
    public BigDecimal amtLeftToPay = BigDecimal.ZERO;
    public BigDecimal amtNeedChange = BigDecimal.ZERO;
    //剩余可抹零的金额
    public BigDecimal amtLeftCanDiscount = BigDecimal.ZERO;
    //付款明细
    public List<SellreceiveDBModel> payTypeList = new ArrayList<>();
}

/*
 * Pay result bean whose payView stays null until buildPayView fills it through WaiterPayBuilder
 * for a given bill number.
 */
package com.raldelor.android.pos.waiter.business.bill;

import com.raldelor.android.base.net.BaseBean;

public class WaiterPayResult extends BaseBean {
    public int payFinished = 0;
    //第三方支付订单号
    public String thirdPayOrderID = "";
    //第三方支付结果
    public int thirdPayStatus = 2;

    //是否需要会员支付密码
    public int needMemberPwd = 0;

    public WaiterPayView payView = null;

    public void buildPayView(String billno) {
        payView = WaiterPayBuilder.buildPayView(billno);
    }

}

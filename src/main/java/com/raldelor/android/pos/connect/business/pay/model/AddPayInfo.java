/*
 * Holds extra inputs for adding a payment: a scanned code, a hang-account id, a member password
 * and a third-party order id, each starting as an empty string rather than null.
 */
package com.raldelor.android.pos.connect.business.pay.model;

import com.raldelor.android.base.net.BaseBean;

public class AddPayInfo extends BaseBean {
    /*
 条码
 */
    public String scanCode = "";

    /*
    挂账id
    */
    public String hangAccountID = "";

    /*
    会员密码
    */
    public String memberPassword = "";

    /*
    第三方订单id
    */
    public String thirdOrderID = "";
}

/*
 * Delivery record attached to a TempAppOrder, which reads its status, description, contact,
 * mobile, company and createTime for display.
 */
package com.raldelor.android.pos.component.datasync.net.model;

import com.raldelor.android.base.net.BaseBean;

public class TempAppDeliveryInfo extends BaseBean {

    /**
     * -10000 is the same sentinel the status field uses for no delivery information.
     */
    public int orderId = -10000;
    /**
     * 配送订单号
     */
    public String deliveryNo = "";


    /**
     * 配送状态：
     * -10000,无配送信息，
     * -2,配送取消，
     * 0,等待接单，
     * 10,待配送，
     * 20,已接单，
     * 30,配送中，
     * 40,已送达
     */
    public int mwDeliveryStatus = -10000;

    /**
     * TempAppOrder shows this as the cancel reason, and only when the status is -2.
     */
    public String mwDeliveryStatusDesc = "";

    public String thirdOrderNo = "";

    /**
     * 联系人
     */
    public String deliveryContacts = "";

    /**
     * 电话
     */
    public String deliveryMobile = "";

    /**
     * 配送公司
     */
    public String deliveryCompany = "";


    public String createTime = "";


    public String updateTime = "";






}

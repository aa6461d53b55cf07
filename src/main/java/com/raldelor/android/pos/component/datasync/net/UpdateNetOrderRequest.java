/*
 * Changes a network order's status on path "updateorderstatus", with a timeout of 60.
 */
package com.raldelor.android.pos.component.datasync.net;

import unnamed.HttpSetting;

@HttpSetting(serviceId = 153, method = 1, responseType = BasePosResponse.class, contentType = "application/json",
        path = "updateorderstatus", charset = "utf-8", timeout = 60)
public class UpdateNetOrderRequest extends BasePosRequest {

    /**
     * Keeps every default, including the literal "reason".
     */
    public UpdateNetOrderRequest() {
    }

    /**
     * Field initializers run before this body, so each argument replaces its default; a null
     * argument leaves that field null.
     */
    public UpdateNetOrderRequest(String orderId, String diningStatus, String reason, String orderNum, String outerOrderId) {
        this.orderId = orderId;
        this.diningStatus = diningStatus;
        this.reason = reason;
        this.orderNum = orderNum;
        this.outerOrderId = outerOrderId;
    }

    public String orderId = "";//订单ID

    public String diningStatus = "";//修改目标状态

    public String reason = "reason";//原因

    public String orderNum = "";//外卖方订单号 单据编号

    public String outerOrderId = "";//三方订单号


}

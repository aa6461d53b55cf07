/*
 * Describes the creation of a delivery for an order, sent to the express API base URL on path
 * "submitOrderById". Callers fill orderId and orderNo; expressCompany and subSys keep their
 * defaults unless they are overwritten.
 */
package com.raldelor.android.pos.component.datasync.net;

import unnamed.HttpSetting;
import unnamed.ServerUrls2;

/**
 * 创建配送
 */
@HttpSetting(serviceId = 153, method = 1, responseType = CreateDeliveryResponse.class, contentType = "application/json", path = "submitOrderById", charset = "utf-8", timeout = 60)
public class CreateDeliveryRequest extends BasePosRequest {
    public String orderId = "";//订单id

    public String orderNo = "";//单据编号

    public String expressCompany = "SF";//配送公司

    public String subSys = "DC";//子系统标识

    @Override
    public String optBaseUrl() {
        return ServerUrls2.getExpressApiUrl();
    }
}

/*
 * Describes a delivery cancellation sent to the express API base URL, on path "cancelOrder" with a
 * timeout of 60. It is built like CreateDeliveryRequest and shares its response type, adding a
 * cancel reason and an extension field.
 */
package com.raldelor.android.pos.component.datasync.net;

import unnamed.HttpSetting;
import unnamed.ServerUrls2;

/**
 * 取消配送
 */
@HttpSetting(serviceId = 153, method = 1, responseType = CreateDeliveryResponse.class, contentType = "application/json", path = "cancelOrder", charset = "utf-8", timeout = 60)
public class CancelDeliveryRequest extends BasePosRequest {
    public String orderId = "";//订单id

    public String orderNo = "";//单据编号

    public String cancelReason = "商家取消配送";//取消原因

    public String expressCompany = "SF";//配送公司

    /**
     * It is private and has no accessor or setter, so it always keeps its "[]" default.
     */
    private String ex_info = "[]";//扩展信息


    @Override
    public String optBaseUrl() {
        return ServerUrls2.getExpressApiUrl();
    }

}

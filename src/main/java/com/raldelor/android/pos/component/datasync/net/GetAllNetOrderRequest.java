/*
 * Requests untreated orders changed since updateTime on path "getuntreatedorder", using the
 * inherited base URL.
 */
package com.raldelor.android.pos.component.datasync.net;

import unnamed.HttpSetting;

@HttpSetting(serviceId = 153, method = 1, responseType = GetAllNetOrderResponse.class, contentType = "application/json",
        path = "getuntreatedorder", charset = "utf-8")
public class GetAllNetOrderRequest extends BasePosRequest {
    public String updateTime = "";//订单更新时间

    /**
     * Both defaults are comma-separated lists: four status codes here and three type codes below,
     * sent as single strings.
     */
    public String diningStatus = "-2,-1,0,10";//订单状态

    public String bizTypes = "0,4,22";//订单类型
}

/*
 * Fetches a single order by orderId on path "getorderinfo", using the inherited base URL.
 */
package com.raldelor.android.pos.component.datasync.net;

import unnamed.HttpSetting;

@HttpSetting(serviceId = 153, method = 1, responseType = GetNetOrderByIdResponse.class, contentType = "application/json",
        path = "getorderinfo", charset = "utf-8")
public class GetNetOrderByIdRequest extends BasePosRequest {
    //订单ID
    public String orderId = "";
}

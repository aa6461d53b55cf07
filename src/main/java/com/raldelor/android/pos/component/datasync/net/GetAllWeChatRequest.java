/*
 * Requests an order list from the wechat API base URL on the signed path "getorderlist", starting
 * from the order number fsorderno.
 */
package com.raldelor.android.pos.component.datasync.net;

import unnamed.HttpSetting;
import unnamed.ServerUrls2;

@HttpSetting(serviceId = 153, method = 1, path = "getorderlist", responseType =
        GetAllWeChatResponse.class, contentType = "application/json", charset = "utf-8", signed = true)
public class GetAllWeChatRequest extends BasePosRequest {
    /**
     * It defaults to "0" rather than an empty string.
     */
    public String fsorderno = "0";


    @Override
    public String optBaseUrl() {
        return ServerUrls2.getWechatApiUrl();
    }
}

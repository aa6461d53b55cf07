/*
 * Sets the state of the order fsorderno to fistatus, sent to the wechat API base URL on the signed
 * path "modifystate".
 */
package com.raldelor.android.pos.component.datasync.net;

import unnamed.HttpSetting;
import unnamed.ServerUrls2;

@HttpSetting(serviceId = 153, method = 1, path = "modifystate", responseType =
        ModifyWechatOrderResponse.class, contentType = "application/json", charset = "utf-8", signed = true)
public class ModifyWechatOrderRequest extends BasePosRequest {
    public String fsorderno = "0";
    public int fistatus = 0;

    @Override
    public String optBaseUrl() {
        return ServerUrls2.getWechatApiUrl();
    }
}

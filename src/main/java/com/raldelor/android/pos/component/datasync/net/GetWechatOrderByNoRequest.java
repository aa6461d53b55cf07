/*
 * Fetches one order by fsorderno from the wechat API base URL on the signed path "getorderinfo".
 * The path is the same as GetNetOrderByIdRequest's, but the base URL differs.
 */
package com.raldelor.android.pos.component.datasync.net;

import unnamed.HttpSetting;
import unnamed.ServerUrls2;

@HttpSetting(serviceId = 153, method = 1, path = "getorderinfo", responseType =
        GetWechatOrderByNoResponse.class, contentType = "application/json", charset = "utf-8", signed = true)
public class GetWechatOrderByNoRequest extends BasePosRequest {
    public String fsorderno = "0";

    @Override
    public String optBaseUrl() {
        return ServerUrls2.getWechatApiUrl();
    }
}

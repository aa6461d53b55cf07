/*
 * Requests the notice list for records updated since fsUpdateTime on path "getNoticeList".
 */
package com.raldelor.android.pos.component.datasync.net;

import unnamed.HttpSetting;

@HttpSetting(serviceId = 153, method = 1, path = "getNoticeList", responseType =
        GetAllNoticeResponse.class, contentType = "application/json", charset = "utf-8")
public class GetAllNoticeRequest extends BasePosRequest {
    public String fsUpdateTime = "";
}

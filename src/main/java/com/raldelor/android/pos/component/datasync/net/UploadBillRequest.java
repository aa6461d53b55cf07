/*
 * Uploads bills for a shop and a sell date on the signed path "ab/uploadbill", with a timeout of
 * 300.
 */
package com.raldelor.android.pos.component.datasync.net;

import unnamed.HttpSetting;

@HttpSetting(serviceId = 153, method = 1, responseType = BasePosResponse.class, contentType = "application/json", path = "ab/uploadbill", charset = "utf-8",
        timeout = 5 * 60, signed = true)
public class UploadBillRequest extends BasePosRequest {
    public String shopid = "";
    public String selldate = "";
}

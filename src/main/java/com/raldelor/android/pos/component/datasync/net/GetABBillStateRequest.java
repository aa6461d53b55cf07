/*
 * Asks for a bill state for a shop and a sell date on the signed path "ab/state", using the
 * inherited base URL.
 */
package com.raldelor.android.pos.component.datasync.net;

import unnamed.HttpSetting;

@HttpSetting(serviceId = 153, method = 1, responseType = GetABBillStateResponse.class, contentType = "application/json", path = "ab/state", charset = "utf-8", timeout = 5 * 60, signed = true)
public class GetABBillStateRequest extends BasePosRequest {
    public String shopid = "";
    public String selldate = "";
}

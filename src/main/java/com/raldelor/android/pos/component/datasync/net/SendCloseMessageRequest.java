/*
 * Sends a sales report for sellDate on the signed path "sendSaleReportData", with platform fixed
 * to "android" by default.
 */
package com.raldelor.android.pos.component.datasync.net;

import unnamed.HttpSetting;

@HttpSetting(serviceId = 153, method = 1, responseType = BasePosResponse.class, contentType = "application/json", path = "sendSaleReportData", charset = "UTF-8", signed = true)
public class SendCloseMessageRequest extends BasePosRequest {
    public String sellDate = "";
    public String platform = "android";
    /**
     * Has no default, so it stays null unless it is set.
     */
    public String overTime;
}

/*
 * Coupon-consume request carrying type, serial number and device id, each starting as an empty
 * string. The annotation names a transfer-station method and TicketConsumeResponse, while the
 * constructor passes the coupon-consume method name.
 */
package com.raldelor.android.pos.business.member.api;

import com.raldelor.android.pos.component.member.net.BaseMemberRequest;

import unnamed.HttpParam;

@HttpParam(
        httpType = 153,
        method = "transferstationtob",
        contentType = "application/json",
        encodeType = "utf-8",
        requestMode = 1,
        response = TicketConsumeResponse.class
)
public class TicketConsumeRequest extends BaseMemberRequest {
    public String type = "";
    public String sn = "";
    public String device_id = "";

    public TicketConsumeRequest() {
        super("app.coupons.consume");
    }
}

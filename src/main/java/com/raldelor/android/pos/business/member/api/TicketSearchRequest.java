/*
 * Coupon-query request carrying type, serial number and device id, each starting as an empty
 * string. The annotation names a transfer-station method and TicketSearchResponse, while the
 * constructor passes the coupon-query method name.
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
        response = TicketSearchResponse.class
)
public class TicketSearchRequest extends BaseMemberRequest {
    public String type = "";
    public String sn = "";
    public String device_id = "";

    public TicketSearchRequest() {
        super("app.coupons.query");
    }
}

/*
 * Describes the group-buying ticket query for the member network layer. The @HttpParam annotation
 * carries the transport settings and the reply type, and the constructor passes the action name
 * "app.groupticket.query" to the base request. Callers fill in the platform and ticket number
 * before sending.
 */
package com.raldelor.android.pos.business.member;

import com.raldelor.android.pos.component.member.net.BaseMemberRequest;

import unnamed.HttpParam;

/**
 * 团购券查询, routed through the transfer station like TicketSearchRequest.
 */
@HttpParam(
        httpType = 153,
        method = "transferstationtob",
        contentType = "application/json",
        encodeType = "utf-8",
        requestMode = 1,
        response = GroupTicketQueryResponse.class
)
public class GroupTicketQueryRequest extends BaseMemberRequest {
    /**
     * 团购平台
     */
    public String type = "";
    /**
     * 券号
     */
    public String sn = "";

    public GroupTicketQueryRequest() {
        super("app.groupticket.query");
    }
}

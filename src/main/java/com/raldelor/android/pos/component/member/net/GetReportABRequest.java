/*
 * Requests sale orders between sellDateBegin and sellDateEnd through saleOrder. It extends
 * BasePosRequest directly, so it adds no member protocol fields.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.datasync.net.BasePosRequest;

import unnamed.ApiRequest;

/**
 * 查询账单
 */
@ApiRequest(serviceId = 153,
        method = "saleOrder",
        response = GetReportABResponse.class,
        contentType = "application/json",
        signType = 1,
        charset = "UTF-8")
public class GetReportABRequest extends BasePosRequest {
    /**
     * 开始时间、结束时间
     */
    public String sellDateBegin = "";

    public String sellDateEnd = "";
}

/*
 * Paged list query bound to CrossOrderListResponse through HttpSetting; its public fields carry
 * the query, defaulting to page 1 with 30 rows and status 1.
 */
package com.raldelor.android.pos.component.cross.net;

import com.raldelor.android.pos.component.datasync.net.BaseCrossRequest;

import unnamed.HttpSetting;

/**
 * 查询跨店订单列表
 */
@HttpSetting(serviceId = 153, method = 1, path = "crossOrderList", responseType = CrossOrderListResponse.class, contentType = "application/json", charset = "utf-8")
public class CrossOrderListRequest extends BaseCrossRequest {
    public String accountId = "";

    public int currentPage = 1;

    public int pageSize = 30;

    public int status = 1;

    /**
     * 业务状态
     */
    public String bussinessStatus = "";
}

/*
 * Paged list query bound to GuaOrderListResponse through HttpSetting; its fields default to page
 * 1, 30 rows and status 1, with no business-status filter.
 */
package com.raldelor.android.pos.component.cross.net;

import com.raldelor.android.pos.component.datasync.net.BaseCrossRequest;

import unnamed.HttpSetting;

/**
 * 查询挂账订单列表
 */
@HttpSetting(serviceId = 153, method = 1, path = "guaOrderList", responseType = GuaOrderListResponse.class, contentType = "application/json", charset = "utf-8")
public class GuaOrderListRequest extends BaseCrossRequest {
    public String accountId = "";

    public int currentPage = 1;

    public int pageSize = 30;

    public int status = 1;
}

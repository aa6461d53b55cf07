/*
 * Paged answer; data starts as an empty page, not null.
 */
package com.raldelor.android.pos.component.cross.net;

import com.raldelor.android.pos.component.datasync.net.BasePosResponse;

/**
 * CrossOrderListRequest 返回, data 为分页结果
 */
public class CrossOrderListResponse extends BasePosResponse {
    public Response<CrossOrder> data = new Response<>();
}

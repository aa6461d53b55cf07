/*
 * Paged answer; data starts as an empty page, not null.
 */
package com.raldelor.android.pos.component.cross.net;

import com.raldelor.android.pos.component.datasync.net.BasePosResponse;

/**
 * GuaOrderListRequest 返回, data 为分页结果
 */
public class GuaOrderListResponse extends BasePosResponse {
    public Response<GuaOrder> data = new Response<>();
}

/*
 * Holds one page of rapid-pay orders from the POS server, with paging driven by nextPage.
 */
package com.raldelor.android.pos.business.netpay;

import com.raldelor.android.pos.business.netpay.model.BillOnlineModel;
import com.raldelor.android.pos.component.datasync.net.BasePosResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 秒付订单查询返回
 */
public class RapidPaySearchResponse extends BasePosResponse {
    /**
     * Starts as an empty list, so a response without orders can still be iterated.
     */
    public List<BillOnlineModel> orders = new ArrayList<>();
    /**
     * 下一页页码, 0 表示没有下一页
     */
    public int nextPage = 0;
}

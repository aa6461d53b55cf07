/*
 * Response carrying backup data as raw JSON, plus any unfinished order's cache and payment
 * session.
 */
package com.raldelor.android.pos.connect.business.backup;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.pay.PaySession;

public class GetBackupDataResponse extends BaseSocketResponse {
    /**
     * 备份数据
     */
    public JSONObject backData = null;

    /**
     * 未支付完成订单
     */
    public OrderCache orderCache = null;

    /**
     * 支付会话
     */
    public PaySession session = null;

    /**
     * Defaults to an empty string rather than null when no order ID is supplied.
     */
    public String notFinishedOrderID = "";

}

/*
 * Socket reply bundling the pay session, the order cache, the bill number, two integer status
 * values, and the base and view data for checkout.
 */
package com.raldelor.android.pos.connect.business.pay;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBaseData;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.pay.PaySession;

public class GetPaySessionResponse extends BaseSocketResponse {
    public PaySession paySession = null;
    public OrderCache order = null;
    public int billNo = 0;//此时点单结账的账单号
    /**
     * Held as an int, not a boolean, and zero by default.
     */
    public int needRefreshOrder = 0;
    public int orderStatus = 0;
    public PayViewBaseData payBase = null;//结账基础数据
    public PayViewBean payView = null;//结账页面数据
}

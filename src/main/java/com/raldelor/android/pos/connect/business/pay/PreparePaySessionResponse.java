/*
 * Socket reply with an order id string plus base data and page data for checkout; both data
 * objects start null, so readers must check them.
 */
package com.raldelor.android.pos.connect.business.pay;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBaseData;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;

public class PreparePaySessionResponse extends BaseSocketResponse {
    public String orderID = "";
    //结账基础数据
    public PayViewBaseData baseData = null;
    //结账页面数据
    public PayViewBean viewData = null;
}

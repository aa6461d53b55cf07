package com.raldelor.android.pos.connect.business.bill;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单优化页面数据返回
 */
public class BillOptViewResponse extends BaseSocketResponse {
    /**
     * 支付方式
     */
    public List<PayOriginModel> payTypeList = new ArrayList<>();
    /**
     * 筛选配置 (JSON)
     */
    public String config = "";
}

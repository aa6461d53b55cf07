/*
 * Response for the bill upload log, carrying its entries as cache models.
 */
package com.raldelor.android.pos.connect.business.bill;

import com.raldelor.android.pos.component.iocache.CacheModel;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单上传日志返回
 */
public class BillOptLogResponse extends BaseSocketResponse {
    /**
     * Starts as an empty list, not null.
     */
    public List<CacheModel> logs = new ArrayList<>();
}

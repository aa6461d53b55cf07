/*
 * Response to a batch dish return, carrying the updated order cache and the resulting print task
 * numbers.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.util.ArrayList;
import java.util.List;

public class BatchReturnDishesResponse extends BaseSocketResponse {
    /**
     * Cache
     */
    public OrderCache orderCache;
    /**
     * 退菜后的打印任务号
     */
    public List<Integer> printNoList = new ArrayList<>();
}

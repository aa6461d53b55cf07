/*
 * Socket response to a table change. It returns the new sequence numbers and order cache, both
 * null until set, along with the numbers of the print tasks created and an order token that starts
 * empty.
 */
package com.raldelor.android.pos.connect.business.table;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.util.ArrayList;
import java.util.List;

public class ChangeTableResponse extends BaseSocketResponse {
    public List<Integer> newSeqList = null;
    public OrderCache newOrderCache = null;
    public List<Integer> printNo = new ArrayList<>();  //打印任务列表
    public String orderToken = ""; //订单兑换令牌

}

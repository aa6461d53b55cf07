/*
 * Response holding a list of order summaries fetched from the central side.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.bean.model.OrderListModel;

import java.util.ArrayList;
import java.util.List;

public class GetOrderFromCenterRespone extends BaseSocketResponse {
    public List<OrderListModel> orderList2 = new ArrayList<>();
}

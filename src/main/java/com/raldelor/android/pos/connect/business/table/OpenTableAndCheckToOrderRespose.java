/*
 * Socket response to opening a table and checking it for ordering. It carries the order cache and
 * the sell-out check result, both null until set, and the ids of the print tasks created.
 * PrePayResponse extends it.
 */
package com.raldelor.android.pos.connect.business.table;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.order.model.SubmitOrderCheckNumResult;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.util.ArrayList;

public class OpenTableAndCheckToOrderRespose extends BaseSocketResponse {
    public OrderCache orderCache = null;
    public ArrayList<Integer> printTaskIds = new ArrayList<>();
    public SubmitOrderCheckNumResult sellOutResult = null;
}

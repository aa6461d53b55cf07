/*
 * Socket reply with printer task ids, in a list created empty, and a QueryCrossPayResult built as
 * a new instance.
 */
package com.raldelor.android.pos.connect.business.pay;

import com.raldelor.android.pos.component.cross.net.QueryCrossPayResult;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;

public class QueryCrossPayResultSocketResponse extends BaseSocketResponse {
    public ArrayList<Integer> printerTaskIds = new ArrayList<>();
    public QueryCrossPayResult payResult = new QueryCrossPayResult();
}

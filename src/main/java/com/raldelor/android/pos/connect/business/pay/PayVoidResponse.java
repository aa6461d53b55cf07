/*
 * Socket reply holding print task ids, in a list created empty, and a PayViewBean that stays null
 * unless it is set.
 */
package com.raldelor.android.pos.connect.business.pay;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;

import java.util.ArrayList;
import java.util.List;

public class PayVoidResponse extends BaseSocketResponse {
    public List<Integer> printTaskIds = new ArrayList<Integer>();
    public PayViewBean payViewBean = null;
}

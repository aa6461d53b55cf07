/*
 * Socket reply with the string seqsNo and a list of print task ids, both empty by default.
 */
package com.raldelor.android.pos.connect.business.pay;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;

public class PaySuccessResponse extends BaseSocketResponse {
    public String seqsNo = "";
    public ArrayList<Integer> printTaskIds = new ArrayList<Integer>();
}

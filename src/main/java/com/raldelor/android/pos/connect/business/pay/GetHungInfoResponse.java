/*
 * Socket reply carrying a list of CreditaccountDBModel records, left null until it is filled in.
 */
package com.raldelor.android.pos.connect.business.pay;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.CreditaccountDBModel;

import java.util.List;

public class GetHungInfoResponse extends BaseSocketResponse {
    public List<CreditaccountDBModel> dataList = null;
}

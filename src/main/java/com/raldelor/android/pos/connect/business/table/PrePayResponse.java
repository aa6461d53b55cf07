/*
 * Socket response for a pre-settlement, extending the open-table response. It adds its own
 * mOrderCache, separate from the inherited orderCache, plus the available pay types and the
 * payments already made. It also carries the pre-settlement token and bill number, a prepaid
 * amount starting at zero and a list of sequence numbers.
 */
package com.raldelor.android.pos.connect.business.table;

import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.pay.PayModel;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PrePayResponse extends OpenTableAndCheckToOrderRespose {
    public OrderCache mOrderCache;
    public List<PayOriginModel> mPayOriginModelList = new ArrayList<>();
    public List<PayModel> mPayedList = new ArrayList<>();
    public String mOrderToken = "";//预结单token

    public String billNO = "";//预结单号

    public BigDecimal mPrePayAmt = BigDecimal.ZERO;//预约金额

    public List<Integer> seqList = new ArrayList<>();
}

// Stand-in for the business-center server's waiter pay bean (what a handheld gets for a table's
// bill): just the fields WaiterPayBuilder fills, with the empty defaults of PayViewBaseData.
package com.raldelor.android.pos.waiter.business.bill;

import com.raldelor.android.base.net.BaseBean;
import com.raldelor.android.pos.db.business.PaymentDBModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WaiterPayBase extends BaseBean {
    public String fssellno = "";
    public String billNO = "";
    public String fsmtableid = "";
    public BigDecimal amtOrigin = BigDecimal.ZERO;
    public BigDecimal amtDiscounted = BigDecimal.ZERO;
    public BigDecimal amtTotalNeedPay = BigDecimal.ZERO;
    public BigDecimal amtTotalCanDiscount = BigDecimal.ZERO;
    public List<PaymentDBModel> payTypeList = new ArrayList<>();
    public String rewardInfo = "";
    public String memberCardNo = "";
}

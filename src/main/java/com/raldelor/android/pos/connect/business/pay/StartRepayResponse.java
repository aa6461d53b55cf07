/*
 * Socket reply with a pay session that is null by default, a bill number, an order token, and the
 * BigDecimal amtPrePay, starting at zero.
 */
package com.raldelor.android.pos.connect.business.pay;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.pay.PaySession;

import java.math.BigDecimal;

public class StartRepayResponse extends BaseSocketResponse {
    public PaySession paySession = null;
    public int billNo = 0;
    public String orderToken = "";
    public BigDecimal amtPrePay = BigDecimal.ZERO;
}

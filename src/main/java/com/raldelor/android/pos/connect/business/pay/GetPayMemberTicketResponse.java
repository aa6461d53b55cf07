/*
 * Socket reply with a list of PayOriginModel tickets and three score fields, two integers and a
 * BigDecimal amount; all start at zero or empty.
 */
package com.raldelor.android.pos.connect.business.pay;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GetPayMemberTicketResponse extends BaseSocketResponse {
    public List<PayOriginModel> ticketList = new ArrayList<>();
    public int user_all_score = 0;
    public int use_score = 0;
    public BigDecimal score_money = BigDecimal.ZERO;
}

/*
 * Socket reply with an update flag, a BigDecimal left amount and a credit account id.
 */
package com.raldelor.android.pos.connect.business.pay;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.math.BigDecimal;

public class CosumeHungResponse extends BaseSocketResponse {
    public boolean updateLeftAmount = false;
    /**
     * Defaults to one, not zero.
     */
    public BigDecimal left = BigDecimal.ONE;
    //辅助信息
    public String fsCreditAccountId = "";
}

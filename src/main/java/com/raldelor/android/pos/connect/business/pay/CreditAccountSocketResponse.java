/*
 * Socket reply carrying a single CreditAccount, set to a new instance so it is not null by
 * default.
 */
package com.raldelor.android.pos.connect.business.pay;

import com.raldelor.android.pos.component.cross.net.CreditAccount;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

public class CreditAccountSocketResponse extends BaseSocketResponse {
    public CreditAccount account = new CreditAccount();
}

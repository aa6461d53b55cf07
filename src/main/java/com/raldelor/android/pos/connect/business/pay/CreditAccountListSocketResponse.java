/*
 * Socket reply that wraps a Response of CreditAccount values in the field data, built with its
 * no-argument constructor.
 */
package com.raldelor.android.pos.connect.business.pay;

import com.raldelor.android.pos.component.cross.net.CreditAccount;
import com.raldelor.android.pos.component.cross.net.Response;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

public class CreditAccountListSocketResponse extends BaseSocketResponse {
    public Response<CreditAccount> data = new Response<>();
}

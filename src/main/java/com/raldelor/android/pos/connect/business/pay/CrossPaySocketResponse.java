/*
 * Socket reply pairing print information with a CrossPayResult; both fields start as new
 * instances, so neither is null unless the sender sets one.
 */
package com.raldelor.android.pos.connect.business.pay;

import com.raldelor.android.pos.component.cross.net.CrossPayResult;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.pay.model.CrossPayPrintInfo;

public class CrossPaySocketResponse extends BaseSocketResponse {
    public CrossPayPrintInfo printInfo = new CrossPayPrintInfo();
    public CrossPayResult crossResult = new CrossPayResult();
}

// Stand-in for the business-center server's pay driver, which computed a bill's amounts from the
// orders it held: the server is not rebuilt and holds no order, so each call answers "no such
// bill": a fresh, empty bean (ids "", amounts zero) that the callers can read without null checks.
package com.raldelor.android.pos.businesscenter.driver;

import com.raldelor.android.pos.connect.business.pay.model.PayViewBaseData;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;

public class PayDriver {

    public static PayViewBaseData getPayViewBaseData(String tableID, boolean flag) {
        return new PayViewBaseData();
    }

    public static PayViewBean getPayViewBean(String billNo) {
        return new PayViewBean();
    }
}

package com.raldelor.android.air.db.business.ask;

import com.raldelor.android.base.net.BaseBean;

/** A note (ask) group as the ask manager lists it. */
public class AirAskGroupManagerInfo extends BaseBean {
    public String fsAskGpId = "";
}

package com.raldelor.android.air.db.business.ask;

import com.raldelor.android.base.net.BaseBean;

/** A note (ask) with the group it belongs to. */
public class AirAskManageInfo extends BaseBean {
    public String fsAskGpId = "";
}

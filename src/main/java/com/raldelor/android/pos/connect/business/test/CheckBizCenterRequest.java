package com.raldelor.android.pos.connect.business.test;

import com.raldelor.android.pos.connect.bean.BaseSocketRequest;
import com.raldelor.android.pos.connect.framework.SocketRoute;

/**
 * Probe sent by BizCenterConnector to a candidate host; same route as HostBindApi.checkMainPointConnected.
 */
@SocketRoute(path = "bizsync/checkMainPointConnected", response = CheckBizCenterResponse.class, timeout = 3)
public class CheckBizCenterRequest extends BaseSocketRequest {

}

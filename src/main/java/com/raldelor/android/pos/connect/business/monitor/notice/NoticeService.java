/*
 * Declares the socket calls for notices, where each method is bound to a route uri and a reply
 * class, and each argument is bound to a request key.
 */
package com.raldelor.android.pos.connect.business.monitor.notice;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;

public interface NoticeService {
    @SocketRoute(uri = "notice/allNotice", response = GetNoticeFromBizCenterResponse.class)
    void getAllNotice(@SocketParam(key = "fsUpdateTime") String fsUpdateTime);

    @SocketRoute(uri = "notice/lastNotice", response = GetLastNoticeResponse.class)
    void getLastNotice(@SocketParam(key = "id") int id, @SocketParam(key = "unAlert") int unAlert, @SocketParam(key = "fsUpdateTime") String fsUpdateTime);

    /**
     * Sets the unAlert value for one notice id; its reply class is the bare base response, with no
     * extra fields.
     */
    @SocketRoute(uri = "notice/unalert", response = BaseSocketResponse.class)
    void setNoticeUnAlert(@SocketParam(key = "id") int id, @SocketParam(key = "unAlert") int unAlert);
}

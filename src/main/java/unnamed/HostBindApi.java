/*
 * Declares socket routes under the bizsync and monitor paths for working with the business center.
 * They cover a connectivity check, fetching a token for a shop, host binding, log upload, host
 * status, listing unbound hosts and resetting sync. Each call is described only by its SocketRoute
 * path, its response class and an optional timeout, with arguments keyed by their SocketParam
 * names.
 */
package unnamed;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.bind.bean.BindHostResponse;
import com.raldelor.android.pos.connect.business.bind.bean.GetHostResponse;
import com.raldelor.android.pos.connect.business.bind.bean.GetTokenResponse;
import com.raldelor.android.pos.connect.business.host.GetHostStatusManagerResponse;
import com.raldelor.android.pos.connect.business.test.CheckBizCenterResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;

import java.util.List;

/**
 * 中心和绑定相关接口
 */
public interface HostBindApi {

    /**
     * Sets timeout = 3 explicitly; resetSync sets 30 and the other routes here leave it unset.
     */
    @SocketRoute(path = "bizsync/checkMainPointConnected", response = CheckBizCenterResponse.class, timeout = 3)
    String checkMainPointConnected();

    @SocketRoute(path = "bizsync/get_token", response = GetTokenResponse.class)
    String getToken(@SocketParam(name = "shopid") String shopId);

    /**
     * Sends both the host id and the device string, under the keys hostid and device.
     */
    @SocketRoute(path = "bizsync/bindHost", response = BindHostResponse.class)
    String bindHost(@SocketParam(name = "hostid") String hostId, @SocketParam(name = "device") String device);

    /**
     * 上传日志
     */
    @SocketRoute(path = "bizsync/synclog", response = GetTokenResponse.class)
    String syncLog(@SocketParam(name = "logList") List<LogEntry> log);

    /***
     * 获取主机状态
     */
    @SocketRoute(path = "monitor/get_host_status_info", response = GetHostStatusManagerResponse.class)
    String getHostStatus(@SocketParam(name = "isAll") boolean isAll);

    /**
     * 获取解绑的主机
     */
    @SocketRoute(path = "bizsync/get_unbind_host", response = GetHostResponse.class)
    String getUnbindHost();

    /**
     * 重置同步
     */
    @SocketRoute(path = "bizsync/reset_sync", response = BaseSocketResponse.class, timeout = 30)
    String resetSync();

}

/*
 * Static entry points for host-binding requests. Each method builds a HostBindApi proxy through
 * ApiProxyFactory, bound to the caller's SocketCallback and sometimes to an extra FailureCallback
 * listener, and then makes exactly one call on it. Results reach the caller only through those
 * callbacks, since nothing is returned. bindToCenter is the only method that supplies its own
 * listener, which persists the host id after a successful bind.
 */
package unnamed;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.bind.bean.BindHostResponse;
import com.raldelor.android.pos.connect.business.bind.bean.GetHostResponse;
import com.raldelor.android.pos.connect.business.bind.bean.GetTokenResponse;
import com.raldelor.android.pos.connect.business.host.GetHostStatusManagerResponse;
import com.raldelor.android.pos.connect.business.test.CheckBizCenterResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;

public class HostSocketApi {
    public static void getToken(final String token, SocketCallback<GetTokenResponse> hostInfoResponseSocketCallback
            , FailureCallback<GetTokenResponse> failureCallback) {
        // The caller's second callback is attached as the listener, and HostSyncManager.syncToken
        // relies on it to persist the returned token and seed.
        HostBindApi api = ApiProxyFactory.createWithCallbackAndListener(HostBindApi.class, hostInfoResponseSocketCallback
                , failureCallback);
        api.getToken(token);

    }

    /**
     * 获取主机信息
     */
    public static void getHostInfo(SocketCallback<GetHostResponse> hostInfoResponseSocketCallback) {
        HostBindApi api = ApiProxyFactory.createWithCallback(HostBindApi.class, hostInfoResponseSocketCallback);
        // Sends getUnbindHost, and HostSyncManager.queryHostList reads hostList from the reply.
        api.getUnbindHost();
    }

    public static void bindToCenter(final String hostid, String bindCode
            , SocketCallback<BindHostResponse> bindcallback) {
        // The listener only persists data. On code 0 it writes the host id under key 802, mirrors
        // it to BackupStore only while StateFlags.isFlagOn() is true, and does nothing for a
        // non-zero code.
        HostBindApi api = ApiProxyFactory.createWithCallbackAndListener(HostBindApi.class, bindcallback, new FailureCallback<BindHostResponse>() {
            @Override
            public void callback(final SocketResponse<BindHostResponse> response) {
                Logger.log("bindtocenter SocketThreadCallback");
                if (response.code == 0) {
                    PreferenceStore.put(802, hostid);
                    if (StateFlags.isFlagOn()) {
                        BackupStore.put(802, hostid);
                    }
                }
            }
        });
        api.bindHost(hostid, bindCode);
    }



    /**
     * 获取本机状态
     */
    public static void getHostStatus(boolean isAutobind, SocketCallback<GetHostStatusManagerResponse> socketCallback) {
        HostBindApi api = ApiProxyFactory.createWithCallback(HostBindApi.class, socketCallback);
        // The isAutobind flag is forwarded unchanged, and the reply arrives only through
        // socketCallback.
        api.getHostStatus(isAutobind);
    }

    public static void checkBizCenter(SocketCallback<CheckBizCenterResponse> callback) {
        HostBindApi api = ApiProxyFactory.createWithCallback(HostBindApi.class, callback);
        api.checkMainPointConnected();
    }


    public static void pingCenter(SocketCallback<BaseSocketResponse> socketCallback) {
        HostBindApi api = ApiProxyFactory.createWithCallback(HostBindApi.class, socketCallback);
        api.resetSync();
    }
}

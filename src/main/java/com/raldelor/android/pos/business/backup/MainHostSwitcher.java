/*
 * Asks the settings service to make this device the main host for the current shop, passing the
 * device's local IP and the session's shop GUID. A progress dialog is shown over the activity
 * until the response arrives.
 */
package com.raldelor.android.pos.business.backup;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import unnamed.ApiProxyFactory;
import unnamed.AppLog;
import unnamed.DeviceInfo;
import unnamed.SettingsApi;
import unnamed.SocketCallback;
import unnamed.StateFlags;
import unnamed.ToastUtils;

/**
 * 主站点失联时，把本机(备份站点)强制设为主站点。
 */
public class MainHostSwitcher {

    public static void forceSetMainHost(final BaseActivity2 host) {
        ProgressDialogs.show(host);
        ApiProxyFactory.createWithCallback(SettingsApi.class, new SocketCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                // The dialog is dismissed before the branch, so it closes on both success and
                // failure.
                ProgressDialogs.dismiss(host);
                // Only code 0 sets the local state flag and writes the log; any other code just
                // shows the server's message and changes nothing locally.
                if (response.code == 0) {
                    StateFlags.setFlag(true);
                    AppLog.writeLog("本站点已强制设为主站点", "", "", "6000", "");
                    ToastUtils.showToast("已设为主站点");
                } else {
                    ToastUtils.showToast(response.message);
                }
            }
        }).setAsMainHost(DeviceInfo.getLocalIp(host.getContext()), PosSession.getInstance().shopGuid);
    }
}

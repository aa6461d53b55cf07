/*
 * Exposes login-flow actions as bus methods under the module name login, so the activation and
 * host-binding pages call them by path instead of by direct reference. The progress, sync and
 * start methods are marked to run on the UI thread, but checkUpdate is not. Every method takes the
 * calling page as its host, and the host is used for dialogs, context and navigation.
 */
package com.raldelor.android.pos.business.sync.component;

import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.pos.base.AppInitializer;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.business.sync.ResultCallback;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;

import unnamed.BusMethod;
import unnamed.DeviceSymbolHelper;
import unnamed.HostSyncManager;
import unnamed.Logger;
import unnamed.Navigator;
import unnamed.PreferenceStore;
import unnamed.ResultListener;
import unnamed.UpdateChecker;

/**
 * 激活、绑定主机页面用到的login模块：进度框、升级检测、从业务中心同步、进入系统。
 * 本包在 drive_bind_path 中，由 DriverBus.initDrivers 扫描注册。
 */
public class LoginDriver implements DriverModule {

    @Override
    public String getModuleName() {
        return "login";
    }

    @BusMethod(name = "login/show_progress", uiThread = true)
    public void showProgress(BaseActivity2 host, boolean cancelable) {
        // Shows a dialog with no text; closeProgress dismisses it through the same host.
        ProgressDialogs.show(host, "", cancelable);
    }

    @BusMethod(name = "login/show_progress_content", uiThread = true)
    public void showProgressContent(BaseActivity2 host, String content, boolean cancelable) {
        ProgressDialogs.show(host, content, cancelable);
    }

    @BusMethod(name = "login/close_progress", uiThread = true)
    public void closeProgress(BaseActivity2 host) {
        ProgressDialogs.dismiss(host);
    }

    /**
     * 版本检测：与配置检测同一应用号55，设备号和门店号(104)；新版本下载完(或已下载)时弹框提示更新
     */
    @BusMethod(name = "login/checkUpdate")
    public void checkUpdate(BaseActivity2 host) {
        // Any error while building or running the check is only logged, so login carries on.
        try {
            UpdateChecker.Builder.newBuilder().setContext(host.getContextInstance()).setAppId(55)
                    .setAppKey(DeviceSymbolHelper.getSymbol()).setChannel(PreferenceStore.get(104))
                    .setInstallOnConfirm(true).setCacheFallback(true).check();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * 副机从业务中心取token和随机因子；成功后记下已同步的门店(2)
     */
    @BusMethod(name = "login/sync_data_from_center", uiThread = true)
    public void syncDataFromCenter(BaseActivity2 host, final ResultListener listener) {
        new HostSyncManager().syncToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The shop is recorded before the listener is called, so the listener already sees
                // the stored value.
                PreferenceStore.put(2, PreferenceStore.get(104));
                listener.onResult(true, "");
            }

            @Override
            public void onFailure(int code, String msg) {
                // An empty message is replaced by one built from the code, so code 500 gives
                // 同步数据失败(500).
                listener.onResult(false, android.text.TextUtils.isEmpty(msg) ? "同步数据失败(" + code + ")" : msg);
            }
        });
    }

    /**
     * 进入系统：订阅绑定后的Push频道，回到启动分发页，按当前状态进入欢迎页
     */
    @BusMethod(name = "login/startbusiness", uiThread = true)
    public void startBusiness(BaseActivity2 host) {
        AppInitializer.startPush();
        // The host finishes right after navigating, so pressing back does not return to the
        // binding page.
        Navigator.openBootDistribution(host);
        host.getActivityInstance().finish();
    }
}

/*
 * Static entry points for settings-related socket requests. Each one builds a SettingsApi proxy
 * through ApiProxyFactory, bound to the caller's callback and, in two cases, a listener, then
 * calls one proxy method. Results reach the caller only through those callbacks. A new proxy is
 * created for every call and none is kept between calls.
 */
package unnamed;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.backup.GetBackupDataResponse;
import com.raldelor.android.pos.connect.business.print.GetSwitchPrinterListResponse;
import com.raldelor.android.pos.connect.business.setting.GetConfigArrayResponse;
import com.raldelor.android.pos.connect.business.setting.LogSearchParamsResponse;
import com.raldelor.android.pos.connect.business.table.GetSettingResponse;

public class ServerApi {

    public static void sendLookup(String value, final SocketCallback<BaseSocketResponse> callback) {
        SettingsApi settingApi = ApiProxyFactory.createWithCallback(SettingsApi.class, callback);
        // Sends value through cancelBizSync.
        settingApi.cancelBizSync(value);
    }

    public static void sendIndexedRequest(int key, String value, int mode, final SocketCallback<BaseSocketResponse> callback) {
        SettingsApi settingApi = ApiProxyFactory.createWithCallback(SettingsApi.class, callback);
        // Passes the integer key with an empty string as the third argument; sendRequestWithSource
        // instead passes 0 as the key and its string key as the third argument.
        settingApi.changeSetting(key, value, "", mode);
    }

    public static void sendRequestWithSource(String key, String value, int mode, final SocketCallback<BaseSocketResponse> callback) {
        SettingsApi settingApi = ApiProxyFactory.createWithCallback(SettingsApi.class, callback);
        settingApi.changeSetting(0, value, key, mode);
    }

    public static void getSettings(SocketCallback<GetSettingResponse> callback) {
        SettingsApi settingApi = ApiProxyFactory.createWithCallback(SettingsApi.class, callback);
        settingApi.getSetting();
    }

    public static void requestBackupData(String lookup, String value, int mode, FailureCallback<GetBackupDataResponse> listener) {
        // Only the listener is bound and the callback is null, so results arrive solely through
        // the listener.
        SettingsApi settingApi = ApiProxyFactory.createWithCallbackAndListener(SettingsApi.class, null, listener);
        settingApi.getBackupData(lookup, value, mode);
    }

    public static void getConfigArray(String id, final SocketCallback<GetConfigArrayResponse> callback) {
        SettingsApi settingApi = ApiProxyFactory.createWithCallback(SettingsApi.class, callback);
        settingApi.getConfigArray(id);
    }

    public static void getSwitchPrinterList(boolean isSwitchPrinter, SocketCallback<GetSwitchPrinterListResponse> callback, FailureCallback<GetSwitchPrinterListResponse> listener) {
        SettingsApi settingApi = ApiProxyFactory.createWithCallbackAndListener(SettingsApi.class, callback, listener);
        // Unlike most methods here, this binds both a callback and a listener, and forwards the
        // flag unchanged.
        settingApi.getSwitchPrinterList(isSwitchPrinter);
    }

    public static void searchLogs(String key, SocketCallback<LogSearchParamsResponse> callback) {
        SettingsApi settingsApi = ApiProxyFactory.createWithCallback(SettingsApi.class, callback);
        settingsApi.logSearchParams(key);
    }


}

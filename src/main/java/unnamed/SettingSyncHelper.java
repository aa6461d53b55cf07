/*
 * Moves settings between this device and the server. The two upload methods send one value, either
 * by int id or by string key with different source flags, and report failures only as a toast.
 * syncSettings fetches the shared settings, caches each value in the session map and calls
 * replaceNoTrans on it before reporting true. applySettings writes JSON and database settings into
 * SystemConfig on a background task and then reloads the session's codes.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.table.GetSettingResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.ParamvalueDBModel;
import com.raldelor.myd.xiaosan.R;

import java.util.List;

/**
 * 公共配置信息同步请求
 */

public class SettingSyncHelper {

    /**
     * 同步单个设置
     */
    public static void uploadSettingById(int id, String value) {
        ServerApi.sendIndexedRequest(id, value, 1, new SocketCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> result) {
                // Fire and forget: success is silent and no caller is notified.
                if (result.code != 0) {
                    ToastUtils.showToast(result.message);
                }
            }
        });
    }

    /**
     * 同步单个设置
     */
    public static void uploadSettingByKey(String id, String value) {
        ServerApi.sendRequestWithSource(id, value, 0, new SocketCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> result) {
                if (result.code != 0) {
                    ToastUtils.showToast(result.message);
                }
            }
        });
    }

    /**
     * 获取公共配置信息
     */
    public static void syncSettings(final BaseActivity2 activityContext, final ResultCallback5<Boolean> callback) {
        final Progress progress = ProgressDialogs.show(activityContext, activityContext.getResString(R.string.message_please_wait));
        ServerApi.getSettings(new SocketCallback<GetSettingResponse>() {
            @Override
            public void onResponse(SocketResponse<GetSettingResponse> result) {
                progress.dismissSafely();
                if (result.code == 0) {
                    //公共配置项
                    for (ParamvalueDBModel localModel : result.data.dinnerDBSettings) {
                        PosSession.getInstance().putCachedMap(localModel.fsparamid, localModel.fsParamValue);
                        localModel.replaceNoTrans();
                    }

                    callback.onResult(true);

                } else {
                    ToastUtils.showToast(result.message);
                }
            }
        });
    }

    /**
     * 应用(加载)配置项
     */
    public static void applySettings(final List<JSONObject> jsonSettings, final List<ParamvalueDBModel> dbSettings) {
        // Runs off the calling thread, so the SystemConfig changes are not in place yet when this
        // method returns.
        TaskRunner.execute(new BackgroundTask() {
            @Override
            public Object doInBackground() {
                try {
                    if (!ListUtils.isNullOrEmpty(jsonSettings)) {
                        for (JSONObject json : jsonSettings) {
                            SystemConfig.setSetting(json.getIntValue("key"), json.getString("value"));
                        }
                    }
                    if (!ListUtils.isNullOrEmpty(dbSettings)) {
                        for (ParamvalueDBModel model : dbSettings) {
                            SystemConfig.setSetting(model.fsparamid, model.fsParamValue);
                        }
                    }
                    // Runs only after both lists are applied. An exception in either loop skips
                    // the rest, including this reload, and is only printed.
                    PosSession.getInstance().loadCodes();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }
}

/*
 * Three permission helpers. hasPermission checks an app-level grant by looking a user up among the
 * staff StaffQuery returns for a resource id. requestPermissions asks Android only for the runtime
 * permissions still missing. showSettingsDialog shows a non-cancelable help dialog whose positive
 * button opens this app's system settings page.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * 用户是否有授权资源 fsProgDtlId(本地 tbuserrole/tbauthoritydtl，见 StaffQuery)
     */
    public static boolean hasPermission(String userId, String fsProgDtlId) {
        // Linear scan in which TextUtils.equals lets a null userId match only a row whose fsUserId
        // is also null. An empty staff list gives false.
        for (JSONObject staff : StaffQuery.queryStaffByProgram(fsProgDtlId)) {
            if (TextUtils.equals(userId, staff.getString("fsUserId"))) {
                return true;
            }
        }
        return false;
    }

    public static void requestPermissions(BaseActivity activity, IntCallback callback, String... permissions) {
        // Collects only the permissions not yet granted, so the system prompt lists just those. If
        // none are missing, including an empty permissions argument, callback.accept runs at once
        // with PERMISSION_GRANTED. Otherwise the callback is handed to
        // BaseActivity.requestPermissions.
        List<String> canRequestPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            //如果未授权
            if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                canRequestPermissionList.add(permission);
            }
        }
        //未授权的权限，添加到申请权限队列
        if (canRequestPermissionList.size() > 0) {
            //开始申请
            activity.requestPermissions(canRequestPermissionList.toArray(new String[canRequestPermissionList.size()]), callback);
        } else {
            //权限已全部授予，回调
            callback.accept(PackageManager.PERMISSION_GRANTED);
        }
    }

    public static void showSettingsDialog(final BaseActivity2 activity, final String content, final ResultCallback3 callback, final String left) {
        // Empty content means no dialog and no callback.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivityInstance(), ResultCodes.style.DialogMaterial);
        builder.setTitle("帮助");
        builder.setMessage(content);
        //点击对话框以外的区域时，是否自动消失
        builder.setCancelable(false);
        //左边按钮
        builder.setNegativeButton(TextUtils.isEmpty(left) ? "取消" : left, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // callback may be null, in which case the left button only dismisses the dialog.
                if (callback != null) {
                    callback.onResult();
                }
            }
        });
        //右边按钮
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // This button does not invoke callback.
                openAppSettings(activity);
            }
        });
        builder.show();
    }

    private static void openAppSettings(BaseActivity2 activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + activity.getContextInstance().getPackageName());
        intent.setData(uri);
        // 198 is the request code the activity receives when the settings screen returns.
        activity.launchActivityForResult(intent, 198);
    }
}

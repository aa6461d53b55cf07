/*
 * Reprints a stored print job. It asks the server for the task record and builds print data from
 * that record in a background task. If a matching HTML template exists in the assets, it shows a
 * reprint preview; otherwise it reports that reprinting is unsupported.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.business.print.view.PrintTaskMakeSingleFragment;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.print.GetPrintTaskDBResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.posmodel.print.PrintTaskDBModel;
import com.raldelor.myd.xiaosan.R;

public class ReprintController {

    public void reprint(final BaseActivity2 activity, final PrintTaskDBModel printTaskDBModel) {
        ProgressDialogs.showLoadingDialog(activity, activity.getStringRes(R.string.message_please_wait));
        // The task is looked up by the host ID, print number and sell number taken from the passed
        // record.
        PrintRequester.requestPrintTaskDB(printTaskDBModel.fsHostId, printTaskDBModel.fiPrintNo, printTaskDBModel.fsSellNo, new SocketCallback<GetPrintTaskDBResponse>() {
            @Override
            public void onResponse(SocketResponse<GetPrintTaskDBResponse> responseModel) {
                // Closed before branching, so it also closes on an error response.
                ProgressDialogs.dismiss(activity);
                if (responseModel.code == 0) {
                    // The preview uses the record returned by the server, not the one passed in.
                    showPreview(activity, responseModel.data.printerDBModel);
                } else {
                    ToastUtils.showToast(responseModel.message);
                }
            }
        });
    }

    private void showPreview(final BaseActivity2 activity, final PrintTaskDBModel printTaskDBModel) {
        TaskRunner.execute(new BackgroundTask<JSONObject>() {
            @Override
            public JSONObject doInBackground() {
                return loadPrintJson();
            }

            public JSONObject loadPrintJson() {
                return buildPrintData(activity.getHostContext(), printTaskDBModel);
            }
        }, new TaskCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // A null result means no asset template was found for this task's uri.
                if (result == null || result.isEmpty()) {
                    ToastUtils.showToast(R.string.printer_not_support_restart_print);
                } else {
                    PrintTaskMakeSingleFragment fragment = new PrintTaskMakeSingleFragment();
                    // The title is the reappear label followed by the report name.
                    fragment.setTaskData(activity.getStringRes(R.string.setting_reappear) + printTaskDBModel.fsReportName, printTaskDBModel, result);
                    DialogHelper.showFragment(activity, fragment, null);
                }
            }
        });
    }

    private JSONObject buildPrintData(Context context, PrintTaskDBModel printTaskDBModel) {
        JSONObject data;
        // The template name is the task's uri with slashes replaced by underscores plus .html, so
        // bill/pay becomes bill_pay.html.
        String uri = String.format("%s.html", printTaskDBModel.uri.replace("/", "_"));
        // Print data is built only when that asset exists and has content; otherwise null is
        // returned.
        if (!TextUtils.isEmpty(AssetUtils.readAssetText(context, uri))) {
            // The stored print data is parsed and then extended with the fields the template
            // needs; put overwrites any key of the same name already present in fsPrnData.
            data = JSON.parseObject(printTaskDBModel.fsPrnData);
            data.put("uri", uri);
            data.put("fsReportName", printTaskDBModel.fsReportName);
            // print_type is the reappear subtitle format filled in with the report name.
            data.put("print_type", String.format(context.getString(R.string.printer_reappear_sub), printTaskDBModel.fsReportName));
            data.put("fsCreateUserName", printTaskDBModel.fsCreateUserName);
            data.put("fsCreateTime", printTaskDBModel.fsCreateTime);
        } else {
            data = null;
        }

        return data;
    }
}

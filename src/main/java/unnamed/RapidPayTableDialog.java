/*
 * Opens a table chooser for a rapid payment. It shows a progress dialog, fetches all business
 * tables, and on success opens RapidPayChooseTableFragment with the table list and payment
 * details, handing it the StatusCallback. The method returns at once; everything after the request
 * runs in the response callback, with errors shown as toasts.
 */
package unnamed;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.business.message.RapidPayChooseTableFragment;
import com.raldelor.android.pos.business.rapid.api.bean.model.RapidPayment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.message.GetAllBusinessTableResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;

public class RapidPayTableDialog {

    public static void showTableChooser(final BaseActivity2 activity,
                                        final RapidPayment rapidOrderSimples,
                                        final String rapidSessionId,
                                        final int cacheType,
                                        final StatusCallback callback) {
        final Progress progress = ProgressDialogs.showProgress(activity);
        RapidPayApi.queryAllBusinessTables(new SocketCallback<GetAllBusinessTableResponse>() {
            @Override
            public void onResponse(SocketResponse<GetAllBusinessTableResponse> response) {
                if (progress != null) {
                    // Dismissed before any branch so the progress dialog closes on success, on an
                    // empty result and on error alike.
                    progress.dismissSafely();
                }
                if (response.code == 0) {
                    // A zero code with no body or an empty table list is treated as having no open
                    // tables and only shows a toast.
                    if (response.data == null || ListUtils.isNullOrEmpty(response.data.tableBizSimpInfoList)) {
                        ToastUtils.showToast("未找到已开台桌子");
                    } else {
                        RapidPayChooseTableFragment chooseTableFragment = new RapidPayChooseTableFragment();
                        chooseTableFragment.setData(response.data.tableBizSimpInfoList, rapidOrderSimples, rapidSessionId, cacheType, callback);
                        chooseTableFragment.showDialog(activity.obtainFragmentManager(), RapidPayChooseTableFragment.TAG);
                    }
                } else {
                    ToastUtils.showToast(response.message);
                }
            }
        });
    }

}

/*
 * Presenter for a print-monitor screen. It registers itself with its view on construction, loads
 * print tasks from the server behind a loading dialog, counts the backup printers in use, reads
 * table names from the local SQLite database, and filters already loaded tasks by table without a
 * new request. Results go back through the view's showTasks and showBackupCount, and server errors
 * are shown as toasts. loadPrintTasks calls showTasks with true, while filterByTable calls it with
 * false.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.print.GetPrintMonitorDataResponse;
import com.raldelor.android.pos.connect.business.print.GetSwitchPrinterListResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.posmodel.print.PrintTaskDBModel;
import com.raldelor.android.sqlite.base.SqlCallback;
import com.raldelor.android.sqlite.base.SqlQueryExecutor;
import com.raldelor.android.sqlite.base.SqliteQuery;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

public class PrintMonitorPresenter implements PrintMonitorContract.PrintMonitorPresenter {

    PrintMonitorContract.PrintMonitorView view;


    public PrintMonitorPresenter(PrintMonitorContract.PrintMonitorView view) {
        this.view = view;
        // Registration happens inside the constructor, so the view must be non-null and ready to
        // accept the presenter.
        view.setPresenter(this);
    }

    @Override
    public void loadPrintTasks(int type, String key) {
        ProgressDialogs.show(view.getViewHost(), view.getViewHost().getStringRes(R.string.tips_loding_data));
        Logger.log("弹出dialog");
        PrintRequester.loadPrintMonitorData(type, key, new SocketCallback<GetPrintMonitorDataResponse>() {
            @Override
            public void onResponse(SocketResponse<GetPrintMonitorDataResponse> resp) {
                // The dialog is dismissed on every response before the code is checked.
                ProgressDialogs.dismiss(view.getViewHost());
                Logger.log("消失dialog");
                if (resp.code == 0) {
                    // On code 0, resp.data and its list are passed to the view directly.
                    view.showTasks(resp.data.list, true);
                } else {
                    ToastUtils.showToast(resp.message);
                }
            }
        });
    }


    @Override
    public void loadSwitchPrinterCount() {
        ServerApi.getSwitchPrinterList(true, new SocketCallback<GetSwitchPrinterListResponse>() {
            @Override
            public void onResponse(SocketResponse<GetSwitchPrinterListResponse> socketResponse) {
                if (socketResponse.code == 0) {
                    // The count stays 0 when usingBackPrinterList is null or empty, so
                    // showBackupCount still runs; a list of three printers shows 3.
                    int count = 0;
                    if (!ListUtils.isNullOrEmpty(socketResponse.data.usingBackPrinterList)) {
                        count = socketResponse.data.usingBackPrinterList.size();
                    }
                    view.showBackupCount(count);
                } else {
                    ToastUtils.showToast(socketResponse.message);
                }
            }
        }, new FailureCallback<GetSwitchPrinterListResponse>() {
            @Override
            public void onResponse(SocketResponse<GetSwitchPrinterListResponse> socketResponse) {
                if (socketResponse.code == 0 && !StateFlags.isFlagOn()) {
                    SqlQueryExecutor.forDatabase("mwclient.sqlite").execute(new SqlCallback<Boolean>() {
                        @Override
                        public Boolean run(SQLiteDatabase db) {
                            return null;
                        }
                    });
                }
            }
        });
    }

    @Override
    public List<String> getTableNames() {
        // Selects fsmtablename for rows with fiStatus 1 or 2; a null or empty result is replaced
        // by a new list so the insert below can run.
        List<String> lstOthers = SqliteQuery.queryList("mwclient.sqlite", "select fsmtablename from tbmtable where fiStatus in (1,2)");
        if (ListUtils.isNullOrEmpty(lstOthers)) {
            lstOthers = new ArrayList<>();
        }
        // The fixed entry goes to index 0, so the returned list is never empty and table names
        // start at index 1.
        lstOthers.add(0, "无条件");
        return lstOthers;
    }

    @Override
    public void filterByTable(List<PrintTaskDBModel> lstData, String otherNo) {
        // When otherNo equals the R.string.unconditional text, the list passed in is shown as it
        // is, without copying.
        if (TextUtils.equals(otherNo, view.getViewHost().getStringRes(R.string.unconditional))) {
            view.showTasks(lstData, false);
            return;
        }
        List<PrintTaskDBModel> lstNewData = new ArrayList<>();
        // Keeps tasks whose fsOtherNo equals otherNo exactly, in their original order;
        // TextUtils.equals also treats two nulls as equal.
        for (int i = 0; i < lstData.size(); i++) {
            PrintTaskDBModel temp = lstData.get(i);
            if (TextUtils.equals(temp.fsOtherNo, otherNo)) {
                lstNewData.add(temp);
            }
        }
        view.showTasks(lstNewData, false);
    }
}

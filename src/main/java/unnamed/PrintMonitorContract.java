/*
 * Declares the contracts between the print monitor views and their presenters: one pair for the
 * task list with reprint actions, and one for the monitor page. PrintMonitorPresenter's default
 * methods forward the page's names to its abstract ones, so an implementation supplies
 * loadPrintTasks, loadSwitchPrinterCount, getTableNames and filterByTable.
 */
package unnamed;

import com.raldelor.android.pos.base.DataCallback;
import com.raldelor.android.posmodel.print.PrintTaskDBModel;

import java.util.List;

public interface PrintMonitorContract {
    interface View extends DataCallback<Presenter> {
        void showPrintTasks(List<PrintTaskDBModel> newList, boolean isSeniorAuthorize);

        void setTotalCount(int count);
    }

    interface Presenter {
        void refresh();

        /**
         * 重打单号
         *
         * @param sellNo  账单号
         */
        void reprint(int count, String sellNo);

        /**
         * 批量重打
         */
        void reprintAll(List<PrintTaskDBModel> reprintPrintTaskDBModelList, String sellNo);

        List<String> getSelectedNos();
    }
    /**
     * 打印监控页（PrintMonitorFragment）。
     */
    interface PrintMonitorView {
        void setPresenter(PrintMonitorPresenter presenter);

        com.raldelor.android.pos.base.BaseActivity2 getViewHost();

        void showTasks(List<PrintTaskDBModel> list, boolean backup);

        void showBackupCount(int count);

        void onError(String errMsg);
    }

    /**
     * 打印监控页的 presenter；页面用的名字转给实现中的同义方法。
     */
    interface PrintMonitorPresenter {
        void loadPrintTasks(int type, String key);

        void loadSwitchPrinterCount();

        List<String> getTableNames();

        void filterByTable(List<PrintTaskDBModel> lstData, String otherNo);

        /** 按状态（0 全部，3 失败，4 成功）和日期读取打印任务。 */
        default void loadTasks(int status, String date) {
            // status goes out as the type argument and date as the key.
            loadPrintTasks(status, date);
        }

        /** 刷新备用打印机数量。 */
        default void reload() {
            // Refreshes only the backup printer count; no task list is reloaded here.
            loadSwitchPrinterCount();
        }

        default void filterTasks(List<PrintTaskDBModel> lstData, String otherNo) {
            filterByTable(lstData, otherNo);
        }
    }
}

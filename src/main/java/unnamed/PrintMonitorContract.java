package unnamed;

import com.raldelor.android.pos.base.DataCallback;
import com.raldelor.android.posmodel.print.PrintTaskDBModel;

import java.util.List;

/**
 * Contract between the print monitor screen and its presenter.
 */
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

        /**
         * Returns the numbers currently selected for batch reprint.
         */
        List<String> getSelectedNos();
    }
}

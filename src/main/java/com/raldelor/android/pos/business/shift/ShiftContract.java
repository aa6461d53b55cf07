/*
 * Contract between the shift-close dialog and its presenter: actions the dialog calls, and view
 * callbacks for loaded shifts, finished closes, and closes blocked by a message or by client sites
 * in use.
 */
package com.raldelor.android.pos.business.shift;

import com.raldelor.android.pos.base.DataCallback;
import com.raldelor.android.pos.business.common.DataModel;

import java.util.List;

public interface ShiftContract {
    interface ShiftCloseActions {
        void loadShifts();

        void closeShift(String shiftId, String shiftName);

        void forceCloseShift(String shiftId, String shiftName, boolean confirm);
    }

    interface ShiftCloseView extends DataCallback<ShiftContract2.Presenter> {
        void onCloseDone();

        void onCloseBlocked(String msg, String shiftId, String shiftName, List<String> rejectClients);

        void showShifts(List<DataModel> shifts);
    }
}

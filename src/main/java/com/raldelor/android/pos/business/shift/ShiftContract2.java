/*
 * Defines the contract between the shift screen and its presenter: the presenter submits, reprints
 * and lists open shifts and closes the store, and the view displays the list.
 */
package com.raldelor.android.pos.business.shift;

import com.raldelor.android.pos.base.DataCallback;
import com.raldelor.android.pos.business.shift.model.UnShiftModel;

import java.util.List;

public interface ShiftContract2 {
    interface Presenter {
        void closeStore();

        void confirmShift(UnShiftModel data);

        void loadUnShiftList(String hostId);

        void reprint(UnShiftModel data);
    }

    interface View2 extends DataCallback<Presenter> {
        void showUnShiftList(List<UnShiftModel> datas);
    }
}

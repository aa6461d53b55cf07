/*
 * Dialog that lists shifts in a horizontal row, passes the tapped shift to a listener and then
 * closes itself. setShifts copies the given list and puts a built "all" entry first. initViews
 * hands this same list instance to the adapter, and setShifts does not notify the adapter.
 */
package com.raldelor.android.pos.business.reports.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.db.business.ShiftDBModel;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.ResultCallback5;

public class ReportShiftDialogFragment extends BaseDialogFragment {

    private TextView titleView;
    private RecyclerView shiftRecycler;
    private BaseRecyclerAdapter<ShiftDBModel> shiftAdapter;
    private List<ShiftDBModel> shifts = new ArrayList<>();
    private ResultCallback5<ShiftDBModel> shiftSelectListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.report_shift_dialog_fragment, container, false);
        initViews(layout);
        return layout;
    }

    private void initViews(View layout) {
        titleView = (TextView) layout.findViewById(R.id.tvReportShiftTitle);
        shiftRecycler = (RecyclerView) layout.findViewById(R.id.rvReportShiftContent);
        shiftRecycler.setLayoutManager(new LinearLayoutManager(getHostContext(), LinearLayoutManager.HORIZONTAL, false));
        shiftAdapter = new BaseRecyclerAdapter<ShiftDBModel>(getHostContext(), R.layout.login_dinner_user_item) {
            @Override
            public boolean onItemClick(View v, ShiftDBModel data, int position) {
                // Without a listener a tap does nothing and the dialog stays open.
                if (shiftSelectListener != null) {
                    shiftSelectListener.onResult(data);
                    // The selection callback runs before removeSelf(), which is called from the
                    // click handler.
                    removeSelf();
                }
                return false;
            }

            @Override
            public void onBindItem(BaseViewHolder holder, ShiftDBModel data, int position) {
                // Reuses the login user item layout and only sets its username text, here to the
                // shift name.
                holder.setText(R.id.login_user_username, data.fsShiftName);
            }
        };
        shiftAdapter.setItems(shifts);
        shiftRecycler.setAdapter(shiftAdapter);
    }

    /**
     * Copies the caller's list, so later changes to it do not reach the dialog, then puts the
     * "all" entry first; for example shifts A and B become [all, A, B]. A null list throws from
     * addAll.
     */
    public void setShifts(List<ShiftDBModel> shifts) {
        this.shifts.clear();
        this.shifts.addAll(shifts);
        ShiftDBModel shiftDBModel = createAllShift();
        this.shifts.add(0, shiftDBModel);
    }

    public void setShiftSelectListener(ResultCallback5<ShiftDBModel> shiftSelectListener) {
        this.shiftSelectListener = shiftSelectListener;
    }

    /**
     * 生成一个全部班别数据
     */
    public ShiftDBModel createAllShift() {
        ShiftDBModel shiftDBModel = new ShiftDBModel();
        shiftDBModel.fsShiftId = "all";
        shiftDBModel.fsShiftName = "全部班别";
        return shiftDBModel;
    }
}

/*
 * Shows and saves two kitchen ticket settings: a switch for whether the ticket prints, and a radio
 * group that picks one of four cut ways. Once the view exists, the views are bound first. The
 * switch is then set from the stored setting, and its listener uploads every change. A dept query
 * loads the current cut-way code and checks the matching button. Only after that does the group
 * listener get attached. That listener keeps the returned model, writes each new choice into it
 * and hands the code to the printer config.
 */
package com.raldelor.android.pos.air.business.tticket;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.raldelor.android.pos.air.business.tprinter.PrinterConfig;
import com.raldelor.android.pos.air.business.tshop.TShopSync;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.db.business.DeptDBModel;
import com.raldelor.myd.xiaosan.R;

import unnamed.AppLog;
import unnamed.PreferenceStore;
import unnamed.ResultCallback;
import unnamed.SettingSyncHelper;

public class TKitChenTicketFragment extends BaseFragment {
    private RadioGroup cutWayGroup;
    private RadioButton allMenuButton, allOneMenuButton, oneMenuButton, oneCopiesButton;
    private Switch printerSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.t_ticket_kitchen_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first, because loadData reads and attaches listeners to the fields it
        // fills.
        bindViews(view);
        loadData();
    }

    private void bindViews(View view) {
        cutWayGroup = (RadioGroup) view.findViewById(R.id.rgTicketCutWay);
        allMenuButton = (RadioButton) view.findViewById(R.id.rbTicketAllMenu);
        allOneMenuButton = (RadioButton) view.findViewById(R.id.rbTicketAllOneMenu);
        oneMenuButton = (RadioButton) view.findViewById(R.id.rbTicketOneMenu);
        oneCopiesButton = (RadioButton) view.findViewById(R.id.rbTicketOneCopies);
        printerSwitch = (Switch) view.findViewById(R.id.swWhetherPrinter);
    }

    private void loadData() {
        // setting 10001: whether the kitchen ticket is printed, defaults to "1"
        printerSwitch.setChecked(TextUtils.equals(PreferenceStore.read(10001, "1"), "1"));
        // Bound after the initial check, and apart from the dept query, whose failure must not
        // leave the switch unsaved.
        printerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppLog.logAction("14000", "点击了厨房制作单 是否打印");
                // Uploads "1" for on and "0" for off, the same encoding the initial read compares
                // against.
                SettingSyncHelper.uploadSettingById(10001, isChecked ? "1" : "0");
            }
        });

        // The result comes back through a callback, so no cut-way button is checked until it
        // returns; the query argument is the string form of 2.
        TShopSync.queryDept(String.valueOf(2), new ResultCallback<DeptDBModel>() {
            @Override
            public void onResult(DeptDBModel model) {
                // Codes 2, 3, 1 and 4 check allMenuButton, allOneMenuButton, oneMenuButton and
                // oneCopiesButton in turn. Any other code leaves the group unchecked, but the
                // listener is still bound below.
                if (model.fiIsOneItemCut == 2) {
                    allMenuButton.setChecked(true);
                } else if (model.fiIsOneItemCut == 3) {
                    allOneMenuButton.setChecked(true);
                } else if (model.fiIsOneItemCut == 1) {
                    oneMenuButton.setChecked(true);
                } else if (model.fiIsOneItemCut == 4) {
                    oneCopiesButton.setChecked(true);
                }
                // The cut-way listener is bound only after the query returns, so setting the initial
                // check above never triggers a save.
                bindListeners(model);
            }
        });
    }

    /**
     * The model is captured as final, so every later selection changes the same instance that the
     * query returned.
     */
    private void bindListeners(final DeptDBModel model) {
        cutWayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This is the reverse of the mapping in loadData; for example, checking
                // rbTicketOneCopies stores 4. An id that matches no branch leaves the previous
                // code in place, and that code is still sent below.
                if (checkedId == R.id.rbTicketAllMenu) {
                    model.fiIsOneItemCut = 2;
                } else if (checkedId == R.id.rbTicketAllOneMenu) {
                    model.fiIsOneItemCut = 3;
                } else if (checkedId == R.id.rbTicketOneMenu) {
                    model.fiIsOneItemCut = 1;
                } else if (checkedId == R.id.rbTicketOneCopies) {
                    model.fiIsOneItemCut = 4;
                }
                // Sends the code to the printer config on each change of the checked button.
                PrinterConfig.updateCutWay(model.fiIsOneItemCut);
            }
        });
    }
}

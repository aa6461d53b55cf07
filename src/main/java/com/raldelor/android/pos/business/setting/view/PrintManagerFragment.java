/*
 * Builds the printer-management screen. It embeds a PrinterDealView and passes the fragment's
 * jumpFrom mode to it. The TSC printer settings block is shown only when jumpFrom is not 0. The
 * TSC reverse switch reads and uploads setting 412.
 */
package com.raldelor.android.pos.business.setting.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.myd.xiaosan.R;

import unnamed.BackupStore;
import unnamed.SettingSyncHelper;

public class PrintManagerFragment extends BaseFragment {

    /**
     * Read only in onCreateView, so a later value from setJumpFrom2 has no effect on a view that
     * is already built.
     */
    private int jumpFrom = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.printer_manager_layout, container, false);
        PrinterDealView printerDealView = (PrinterDealView) view.findViewById(R.id.printerDealView);
        // Passes the mode down so the embedded list shows or hides its backup-printer columns to
        // match this screen.
        printerDealView.setJumpFrom(jumpFrom);

        View viewTscPrinterSetting = view.findViewById(R.id.viewTscPrinterSetting);
        if (jumpFrom == 0) {
            viewTscPrinterSetting.setVisibility(View.GONE);
        } else {
            viewTscPrinterSetting.setVisibility(View.VISIBLE);
        }
        Switch mSwtich = (Switch) view.findViewById(R.id.switch_tsc_reverse);
        // The switch starts from setting 412; the "1" and "0" arguments are the same pair that the
        // listener below writes back.
        mSwtich.setChecked(BackupStore.getSetting(412, "1", "0"));
        mSwtich.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each toggle uploads the new value at once as "1" for on or "0" for off; there is
                // no save step.
                SettingSyncHelper.uploadSettingById(412, b ? "1" : "0");
            }
        });
        return view;
    }


    /**
     * Must be called before the fragment creates its view, for the same reason given on the field.
     */
    public void setJumpFrom2(int jumpFrom) {
        this.jumpFrom = jumpFrom;
    }

}

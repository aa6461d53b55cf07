/*
 * Shows one switch for the label reverse printing setting, reads its state through BackupStore and
 * uploads each change by id 412 through SettingSyncHelper, logging action 14000 first.
 */
package com.raldelor.android.pos.air.business.tticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.myd.xiaosan.R;

import unnamed.AppLog;
import unnamed.BackupStore;
import unnamed.SettingSyncHelper;

/**
 * 标签设置：标签打印机反向打印(设置 412，"1"/"0")，改动即写回业务中心
 */
public class TscTicketFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_ticket_tsc_fragment, container, false);
        Switch reverseSwitch = (Switch) view.findViewById(R.id.swTscReverse);
        // The same id 412 and the same "1"/"0" pair that the upload below writes are passed to
        // BackupStore.getSetting, which gives the boolean the switch starts with.
        reverseSwitch.setChecked(BackupStore.getSetting(412, "1", "0"));
        // Set after setChecked, so showing the stored state triggers no upload.
        reverseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppLog.logAction("14000", "点击了标签 反向打印");
                SettingSyncHelper.uploadSettingById(412, isChecked ? "1" : "0");
            }
        });
        return view;
    }
}

package com.raldelor.android.pos.air.business.tticket;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.raldelor.android.pos.base.BaseFragment;

import unnamed.AppLog;
import unnamed.PreferenceStore;
import unnamed.SettingSyncHelper;
import unnamed.SystemConfig;

/**
 * 收银小票设置：结账单切单、小票底部提示文案，改动即写回业务中心
 */
public class TCashierTicketFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 321 取反保存：开关打开时为 "0"
        Switch cutSwitch = new Switch(inflater.getContext());
        cutSwitch.setText("结账单切单");
        cutSwitch.setChecked(TextUtils.equals(SystemConfig.getSetting("321", "0"), "0"));
        cutSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppLog.logAction("14000", "点击了收银小票 结账单切单");
                SettingSyncHelper.uploadSettingByKey("321", isChecked ? "0" : "1");
            }
        });
        Switch tipsSwitch = new Switch(inflater.getContext());
        tipsSwitch.setText("小票底部提示文案");
        tipsSwitch.setChecked(PreferenceStore.isTvPrintTipsOn());
        tipsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppLog.logAction("14000", "点击了收银小票 底部提示文案");
                SettingSyncHelper.uploadSettingById(424, isChecked ? "1" : "0");
            }
        });
        layout.addView(cutSwitch);
        layout.addView(tipsSwitch);
        return layout;
    }
}

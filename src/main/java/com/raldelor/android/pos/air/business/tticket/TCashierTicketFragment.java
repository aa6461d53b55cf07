/*
 * Builds two switches from stored settings and uploads each change through SettingSyncHelper,
 * logging action 14000 first. The bill cut switch reads and writes setting key "321" with inverted
 * values. The bottom tips switch reads PreferenceStore but uploads by id 424.
 */
package com.raldelor.android.pos.air.business.tticket;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.myd.xiaosan.R;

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
        View view = inflater.inflate(R.layout.t_ticket_cashier_fragment, container, false);
        // 321 取反保存：开关打开时为 "0"
        Switch cutSwitch = (Switch) view.findViewById(R.id.swTicketBillCut);
        // With no stored value the default "0" makes the switch start on; any other stored value,
        // such as "1", shows it off.
        cutSwitch.setChecked(TextUtils.equals(SystemConfig.getSetting("321", "0"), "0"));
        // The listener is set after setChecked, so showing the stored state uploads nothing.
        cutSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppLog.logAction("14000", "点击了收银小票 结账单切单");
                SettingSyncHelper.uploadSettingByKey("321", isChecked ? "0" : "1");
            }
        });
        Switch tipsSwitch = (Switch) view.findViewById(R.id.swTicketBottomTips);
        // The starting state comes from PreferenceStore, while changes go out by id 424 with "1"
        // for on and "0" for off, not through the key-based upload used above.
        tipsSwitch.setChecked(PreferenceStore.isTvPrintTipsOn());
        tipsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppLog.logAction("14000", "点击了收银小票 底部提示文案");
                // Not inverted, unlike the cut switch.
                SettingSyncHelper.uploadSettingById(424, isChecked ? "1" : "0");
            }
        });
        return view;
    }
}

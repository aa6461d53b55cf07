/*
 * Shows one switch that mirrors setting 127 and writes changes back. When the view is created, the
 * switch is set from SystemConfig. After that, each toggle logs the click and uploads the new
 * value through SettingSyncHelper.
 */
package com.raldelor.android.pos.air.business.member.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.myd.xiaosan.R;

import unnamed.AppLog;
import unnamed.SettingSyncHelper;
import unnamed.SystemConfig;

/**
 * 会员默认折扣开关
 */

public class MemberDiscountSettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    private Switch ruleSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_air_member_discount_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initSwitch();
    }

    private void bindViews(View view) {
        ruleSwitch = view.findViewById(R.id.mMemberRuleSettingSwitch);
    }

    private void initSwitch() {
        boolean isOpen = SystemConfig.isOption127Enabled();
        // The listener is attached only after the initial state is set, so loading the stored
        // value does not fire onCheckedChanged and upload it again.
        ruleSwitch.setChecked(isOpen);
        ruleSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppLog.writeLog("更多设置->点击了默认使用会员价", "", "", "6000", "");
        // Sends "1" when switched on and "0" when off; there is no local check of whether the
        // upload succeeded.
        SettingSyncHelper.uploadSettingById(127, isChecked ? "1" : "0");
    }
}

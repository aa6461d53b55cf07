/*
 * Shows three switches for the take-out order types, backed by settings 111, 112 and 160. Each
 * switch starts on only when its setting is "1". Any other value, including the default "0", shows
 * it off. Every toggle logs the action and writes "1" or "0" to the same setting.
 */
package com.raldelor.android.pos.business.setting.view;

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

/**
 * The fragment itself is the listener for all three switches, and onCheckedChanged tells them
 * apart by view id.
 */
public class TakeOutSettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.takeout_setting_fragment, container, false);
        bindSwitches(rootView);
        return rootView;
    }

    private void bindSwitches(View view) {
        Switch swEle = (Switch) view.findViewById(R.id.swElemeTakeOut);
        Switch swMeiTuan = (Switch) view.findViewById(R.id.swMeiTuanTakeOut);
        Switch swOther = (Switch) view.findViewById(R.id.swOtherTakeOut);
        // The checked state is set before the listeners are attached, so loading the stored values
        // does not log or write them back.
        swEle.setChecked(TextUtils.equals(PreferenceStore.getSetting(111, "0"), "1"));
        swMeiTuan.setChecked(TextUtils.equals(PreferenceStore.getSetting(112, "0"), "1"));
        swOther.setChecked(TextUtils.equals(PreferenceStore.getSetting(160, "0"), "1"));
        swEle.setOnCheckedChangeListener(this);
        swMeiTuan.setOnCheckedChangeListener(this);
        swOther.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Each case maps one switch to its own setting key; an unknown id does nothing.
        switch (compoundButton.getId()) {
            case R.id.swElemeTakeOut: {
                if (b) {
                    AppLog.writeLog("更多设置->外卖接单->点击了开启饿了么外卖单", "", "", "6000", "");
                    PreferenceStore.setSetting(111, "1");
                } else {
                    AppLog.writeLog("更多设置->外卖接单->点击了关闭饿了么外卖单", "", "", "6000", "");
                    PreferenceStore.setSetting(111, "0");
                }
                break;
            }
            case R.id.swMeiTuanTakeOut: {
                if (b) {
                    AppLog.writeLog("更多设置->外卖接单->点击了开启美团外卖单", "", "", "6000", "");
                    PreferenceStore.setSetting(112, "1");
                } else {
                    AppLog.writeLog("更多设置->外卖接单->点击了关闭美团外卖单", "", "", "6000", "");
                    PreferenceStore.setSetting(112, "0");
                }
                break;
            }
            case R.id.swOtherTakeOut: {
                if (b) {
                    AppLog.writeLog("更多设置->外卖接单->点击开启其他外卖单", "", "", "6000", "");
                    PreferenceStore.setSetting(160, "1");
                } else {
                    AppLog.writeLog("更多设置->外卖接单->点击了关闭其他外卖单", "", "", "6000", "");
                    PreferenceStore.setSetting(160, "0");
                }
                break;
            }
        }
    }
}

/*
 * Edits the WeChat fast-food pick-up number settings. These are an auto-number switch (setting
 * 418), a number range (419 and 420) and a prefix (421). The switch uploads each change on its
 * own, through onCheckedChanged. The range and prefix are validated, sent together in one request,
 * and saved locally only when the request succeeds. The fragment registers on DriverBus as
 * "wechatFastfoodSettingFragment", so refreshSetting messages for key 418 can update the switch
 * from outside.
 */
package com.raldelor.android.pos.business.setting.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.business.message.processor.wechatFastFood.WechatFastfoodRequest;
import com.raldelor.myd.xiaosan.R;

import unnamed.AppLog;
import unnamed.BusMethod;
import unnamed.NumberParser;
import unnamed.PreferenceStore;
import unnamed.ResultCallback6;
import unnamed.SettingSyncHelper;
import unnamed.ClickThrottle;
import unnamed.ToastUtils;

public class WechatFastfoodSettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, DriverModule {
    private Switch autoOrderSwitch;
    private TextView saveButton;
    private EditText minNumberEdit, maxNumberEdit, numberLabelEdit;
    /**
     * Filled from the trimmed inputs on each save click; validateInput may replace them with
     * defaults or normalised values.
     */
    String startNumber, endNumber, numberPrefix;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wechat_fastfood_setting_fragment, container, false);
        initViews(view);
        //注册总线驱动
        DriverBus.register(this);
        return view;
    }

    private void initViews(View view) {
        saveButton = (TextView) view.findViewById(R.id.save_tv);
        minNumberEdit = (EditText) view.findViewById(R.id.wechat_fastfood_number_min_edt);
        maxNumberEdit = (EditText) view.findViewById(R.id.wechat_fastfood_number_max_edt);
        numberLabelEdit = (EditText) view.findViewById(R.id.wechat_fastfood_number_label_edt);
        saveButton = (TextView) view.findViewById(R.id.save_tv);
        autoOrderSwitch = (Switch) view.findViewById(R.id.wechat_fastfood_auto_order_sw);
        // The switch is first set from setting 111, then overwritten by setting 418 after the
        // listener is attached, so the second call also goes through onCheckedChanged and
        // uploads 418 again when the two differ.
        autoOrderSwitch.setChecked(TextUtils.equals(PreferenceStore.getValue(111, "0"), "1"));
        autoOrderSwitch.setOnCheckedChangeListener(this);
        autoOrderSwitch.setChecked(TextUtils.equals(PreferenceStore.getValue(418, "0"), "1"));

        // The defaults 1, 999 and "A" match those applied in validateInput when a field is left
        // empty.
        minNumberEdit.setText(PreferenceStore.getValue(419, "1"));
        maxNumberEdit.setText(PreferenceStore.getValue(420, "999"));
        numberLabelEdit.setText(PreferenceStore.getValue(421, "A"));

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickThrottle decides whether this click counts, which keeps rapid clicks from
                // sending the request again.
                if (ClickThrottle.canClick()) {
                    //读取输入内容
                    startNumber = minNumberEdit.getText().toString().trim();
                    endNumber = maxNumberEdit.getText().toString().trim();
                    numberPrefix = numberLabelEdit.getText().toString().trim();
                    if (validateInput()) {
                        submitSettings();
                    }
                }
            }
        });
    }

    /**
     * @return 输入值校验
     */
    private boolean validateInput() {
        // Empty fields fall back to 1 and 999, so the empty checks that follow never trigger.
        if (TextUtils.isEmpty(startNumber)) {
            startNumber = "1";
        }
        if (TextUtils.isEmpty(endNumber)) {
            endNumber = "999";
        }
        if (TextUtils.isEmpty(startNumber)) {
            ToastUtils.showToast("请输入取餐号起始数");
        } else {
            int startNum = NumberParser.parseInt(startNumber, 1);
            if (TextUtils.isEmpty(endNumber)) {
                ToastUtils.showToast("请输入取餐号截至数");
            } else {
                int endNum = NumberParser.parseInt(endNumber, 999);
                // The end must be strictly greater than the start, so 5 to 5 is rejected while 5
                // to 6 passes.
                if (endNum <= startNum) {
                    ToastUtils.showToast("取餐号截至数需大于起始数！");
                } else {
                    if (TextUtils.isEmpty(numberPrefix)) {
                        numberPrefix = "A";
                    }
                    // The length is checked before upper-casing; for example "ab" passes and is
                    // stored as "AB", while "abcd" is rejected.
                    if (numberPrefix.length() > 3) {
                        ToastUtils.showToast("取餐号前缀最多三位字母");
                    } else {
                        numberPrefix = numberPrefix.toUpperCase();
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * 修改设置
     */
    private void submitSettings() {

        ProgressDialogs.show(getHostActivity(), "请稍后...");
        // Keys are the setting ids and values are the validated strings, e.g.
        // {"419":"1","420":"999","421":"A"}.
        JSONObject ext = new JSONObject();
        ext.put("419", startNumber);
        ext.put("420", endNumber);
        ext.put("421", numberPrefix);

        WechatFastfoodRequest.sendMessageAck(ext.toJSONString(), new ResultCallback6() {
            @Override
            public void onResult(boolean isSucess, String msg) {
                if (!isSucess) {
                    ToastUtils.showToast(TextUtils.isEmpty(msg) ? "保存异常，请重试" : msg);
                } else {
                    // Local values change only after the server confirms, so a failed save leaves
                    // the old settings in place.
                    PreferenceStore.saveValue(419, startNumber);
                    PreferenceStore.saveValue(420, endNumber);
                    PreferenceStore.saveValue(421, numberPrefix);
                    ToastUtils.showToast("保存成功");

                }
                // The progress dialog is dismissed on both success and failure.
                ProgressDialogs.dismiss(getHostActivity());
            }
        });
    }

    /**
     * canReceiveCache allows a refresh sent before registration to still be delivered; only key
     * 418 updates the switch, and a non-numeric keyID throws.
     */
    @BusMethod(value = "wechatFastfoodSettingFragment/refreshSetting", canReceiveCache = true)
    public void onRefreshSetting(String keyID, String value) {
        switch (Integer.valueOf(keyID)) {
            case 418:
                if (autoOrderSwitch != null) {
                    autoOrderSwitch.setChecked(TextUtils.equals(value, "1"));
                }
                break;
        }
    }

    @Override
    public String getModuleName() {
        return "wechatFastfoodSettingFragment";
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every change is uploaded, including the programmatic one in initViews and bus refreshes.
        switch (buttonView.getId()) {
            case R.id.wechat_fastfood_auto_order_sw:
                AppLog.writeLog("更多设置->点击了自动牌号", "", "", "6000", "");
                // "1" is sent when the switch is on and "0" when it is off.
                SettingSyncHelper.uploadSettingById(418, (isChecked ? "1" : "0"));
                break;
        }
    }
}

/*
 * Reads the WeChat ordering setting from WechatOrderDriver and shows its open flag on a switch and
 * its store address on a text view, then saves changes back. The setting field is the shared
 * state: loadSetting replaces it, the location picker writes the address and coordinates into it,
 * and save reads them from it together with the switch. After a successful save the setting is
 * fetched again, so the screen shows the stored values.
 */
package com.raldelor.android.pos.air.business.netorder;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.raldelor.android.air.connect.business.wechatorder.GetWechatSettingResponse;
import com.raldelor.android.air.db.business.wechatorder.WechatOrderSettingModel;
import com.raldelor.android.pos.air.base.AirBaseFragment;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.xiaosan.R;

import unnamed.ApiProxyFactory;
import unnamed.SocketCallback;
import unnamed.ToastUtils;
import unnamed.WechatOrderDriver;

/**
 * 微信点餐设置：开通微信点餐，门店定位(AirLocationView)
 */
public class AirWechatOrderSettingFragment extends AirBaseFragment implements View.OnClickListener {

    private TitleBar titleBar;
    private Switch wechatOrderSwitch;
    private TextView locationText;
    /**
     * This starts as a new model, so the location picker and the save button work on an object
     * rather than null even if the first load fails.
     */
    private WechatOrderSettingModel setting = new WechatOrderSettingModel();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_air_wechat_order_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = (TitleBar) view.findViewById(R.id.tb_air_wechat_title);
        titleBar.setTitle("微信点餐设置");
        titleBar.setOnBackClickListener(new TitleBar.ClickListener() {
            @Override
            public void onClick2() {
                closeFragment();
            }
        });
        wechatOrderSwitch = (Switch) view.findViewById(R.id.sw_air_wechat_order);
        locationText = (TextView) view.findViewById(R.id.tv_air_wechat_location);
        locationText.setOnClickListener(this);
        view.findViewById(R.id.tv_air_wechat_save).setOnClickListener(this);
        loadSetting();
    }

    private void loadSetting() {
        ApiProxyFactory.createWithCallback(WechatOrderDriver.class, new SocketCallback<GetWechatSettingResponse>() {
            @Override
            public void onResponse(SocketResponse<GetWechatSettingResponse> response) {
                if (response.success() && response.data != null) {
                    // The whole model is replaced by the server's copy, discarding any location
                    // picked locally before this reply.
                    setting = response.data.setting;
                    // Only the exact string "1" turns the switch on. Any other value, including
                    // null, leaves it off.
                    wechatOrderSwitch.setChecked("1".equals(setting.fsWechatOrderOpen));
                    locationText.setText(setting.fsAddress);
                } else {
                    ToastUtils.showToast(response.message);
                }
            }
        }).getWechatOrderSetting();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_air_wechat_location:
                AirLocationView locationView = AirLocationView.newInstance();
                locationView.setCallback(new AirLocationView.LocationCallback() {
                    @Override
                    public void onLocationSelected(String address, double latitude, double longitude) {
                        // Coordinates are kept as strings through String.valueOf, so 31.2 becomes
                        // "31.2". Only the local model and the label change, and nothing is stored
                        // until save is pressed.
                        setting.fsAddress = address;
                        setting.fsLatitude = String.valueOf(latitude);
                        setting.fsLongitude = String.valueOf(longitude);
                        locationText.setText(address);
                    }
                });
                DialogHelper.showFragment(this, locationView, AirLocationView.TAG);
                break;
            case R.id.tv_air_wechat_save:
                // The switch is written as "1" or "0", the same encoding loadSetting checks. The
                // address and coordinates come from setting, so they are either the loaded ones or
                // the last ones picked.
                ArrayMap<String, String> settings = new ArrayMap<>();
                settings.put("fsWechatOrderOpen", wechatOrderSwitch.isChecked() ? "1" : "0");
                settings.put("fsAddress", setting.fsAddress);
                settings.put("fsLatitude", setting.fsLatitude);
                settings.put("fsLongitude", setting.fsLongitude);
                ApiProxyFactory.createWithCallback(WechatOrderDriver.class, new SocketCallback<BaseSocketResponse>() {
                    @Override
                    public void onResponse(SocketResponse<BaseSocketResponse> response) {
                        // 更新只返回结果, 成功后重新读取设置
                        if (response.success()) {
                            ToastUtils.showToast("保存成功");
                            loadSetting();
                        } else {
                            ToastUtils.showToast(response.message);
                        }
                    }
                }).updateWechatOrderSetting(settings);
                break;
            default:
                break;
        }
    }
}

package com.raldelor.android.pos.business.sync.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.business.localpush.PushClientReceiver;

import unnamed.AppLog;
import unnamed.BackgroundThread;
import unnamed.DatabaseCleaner;
import unnamed.HostVerifier;
import unnamed.PreferenceStore;
import unnamed.PushManager;
import unnamed.R;
import unnamed.ResultCallback6;
import unnamed.SocketPool;
import unnamed.StateFlags;
import unnamed.ToastUtils;

public class BizCenterConfigFragment extends BaseFragment {

    /**
     * Optional. When null, saving still reconnects, but no caller is notified.
     */
    private ResultCallback6 callback = null;

    EditText centerIpInput;
    EditText shopIdInput;

    boolean busy = false;

    public void setCallback(ResultCallback6 callback) {
        this.callback = callback;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.manualRestore) {
                // The restore screen is resolved by its action and limited to this app's package.
                Intent intent = new Intent();
                intent.setAction("com.raldelor.android.pos.business.restore");
                intent.setPackage(getContext().getPackageName());
                startActivity(intent);
            } else if (v.getId() == R.id.manualRestore) {
                final String hostIp = centerIpInput.getText().toString();
                if (TextUtils.isEmpty(hostIp)) {
                    ToastUtils.show(R.string.ip_address_null);
                    return;
                } else {
                    String shopId = shopIdInput.getText().toString();
                    if (TextUtils.isEmpty(shopId)) {
                        ToastUtils.show(R.string.shop_address_null);
                        return;
                    }
                    AppLog.writeLog("更多设置->点击了IP设置->设置IP信息" + hostIp + "-->" + shopId,
                            "",
                            "",
                            "6000",
                            "");
                    PreferenceStore.putString(104, shopId);
                }

                if (!TextUtils.isEmpty(hostIp)) {
                    HostVerifier.setHost(hostIp);
                    //重新连接一下
                    new BackgroundThread(new Runnable() {
                        @Override
                        public void run() {
                            SocketPool.getInstance().reconnect();
                            if (StateFlags.isConfigured()) {
                                PushManager.getInstance().connect(PreferenceStore.getString(801), DatabaseCleaner.port, PushClientReceiver.getInstance());
                            }
                        }
                    }).start();

                    //对IP进行改变
                    if (TextUtils.equals("127.0.0.1", hostIp)) {
                        StateFlags.setFlag(true);
                    } else {
                        StateFlags.setFlag(false);
                    }

                    if (callback != null) {
                        callback.onResult(true, "");
                    }
                }
            } else if (v.getId() == R.id.bt_center_set) {
                // Either empty field stops the save with a toast before anything is stored. The
                // shop id is written only after both checks pass.
                final String hostIp = centerIpInput.getText().toString();
                if (TextUtils.isEmpty(hostIp)) {
                    ToastUtils.show(R.string.ip_address_null);
                    return;
                } else {
                    String shopId = shopIdInput.getText().toString();
                    if (TextUtils.isEmpty(shopId)) {
                        ToastUtils.show(R.string.shop_address_null);
                        return;
                    }
                    AppLog.writeLog("更多设置->点击了IP设置->设置IP信息" + hostIp + "-->" + shopId,
                            "",
                            "",
                            "6000",
                            "");
                    PreferenceStore.putString(104, shopId);
                }

                if (!TextUtils.isEmpty(hostIp)) {
                    HostVerifier.setHost(hostIp);
                    //重新连接一下
                    new BackgroundThread(new Runnable() {
                        @Override
                        public void run() {
                            SocketPool.getInstance().reconnect();
                            if (StateFlags.isConfigured()) {
                                PushManager.getInstance().connect(PreferenceStore.getString(801), DatabaseCleaner.port, PushClientReceiver.getInstance());
                            }
                        }
                    }).start();

                    // The callback fires right after the thread is started, without waiting for
                    // the reconnect to finish.
                    if (callback != null) {
                        callback.onResult(true, "");
                    }
                }
            } else if (v.getId() == R.id.tv_titleBar_back) {
                goBack();
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // The dinner package uses the biz layout and every other package uses the air layout. Both
        // must contain the ids used below.
        if ("com.raldelor.android.pos.dinner".equals(getContext().getPackageName())) {
            view = inflater.inflate(R.layout.biz_center_config_layout, container, false);
        } else {
            view = inflater.inflate(R.layout.air_center_config_layout, container, false);
        }

        view.findViewById(R.id.bt_center_set).setOnClickListener(clickListener);
        view.findViewById(R.id.manualRestore).setOnClickListener(clickListener);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        String ip = PreferenceStore.getString(801);
        if (TextUtils.isEmpty(ip)) {
            ip = "127.0.0.1";
        }
        centerIpInput = (EditText) view.findViewById(R.id.et_center_ip);
        centerIpInput.setText(ip);

        shopIdInput = (EditText) view.findViewById(R.id.et_shopid);
        String shopid = PreferenceStore.getString(104);
        // An empty stored shop id leaves the field as the layout defines it, and the save then
        // requires the user to fill it.
        if (!TextUtils.isEmpty(shopid)) {
            shopIdInput.setText(shopid);
        }

        // The dinner package shows a plain title; other packages show a title bar whose back view
        // triggers goBack through the shared listener.
        if ("com.raldelor.android.pos.dinner".equals(view.getContext().getPackageName())) {
            view.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_titlebar).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tv_title).setVisibility(View.GONE);
            view.findViewById(R.id.rl_titlebar).setVisibility(View.VISIBLE);

            view.findViewById(R.id.tv_titleBar_back).setOnClickListener(clickListener);
        }


    }
}

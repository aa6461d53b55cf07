/*
 * Shows the USB scale settings screen, listing scale protocol configs loaded by ScaleDataReader
 * and letting the user save one as the cached config. startConnection opens a UsbScaleConnector
 * that posts raw bytes to messageHandler as message 4. The handler assembles a frame, parses it
 * once for every config in viewConfigMap, and writes each result into the TextView bound to that
 * config. A switch mirrors a host external record fetched through TShopSync and uploads it when
 * toggled. A debug button logs the last frame together with a weight the user types in.
 */
package com.raldelor.android.pos.air.business.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.raldelor.android.mwscale.utils.USBEleConfig;
import com.raldelor.android.pos.air.base.AirBaseFragment;
import com.raldelor.android.pos.air.business.tshop.TShopSync;
import com.raldelor.android.pos.db.business.HostexternalDBModel;
import com.raldelor.myd.xiaosan.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.AreaTableApi;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.ListUtils;
import unnamed.Logger;
import unnamed.LogHelper;
import unnamed.ObjectCache;
import unnamed.ScaleDataReader;
import unnamed.SelectCallback;
import unnamed.ToastUtils;
import unnamed.UsbScaleConnector;

/**
 * 电子秤
 */
public class AirUsbFragment extends AirBaseFragment {
    /**
     * Set to the connected or error string from the connector's callbacks.
     */
    private TextView connectStatusView;

    private Switch usbStatusSwitch;

    /**
     * Only one connector is kept: startConnection stops any previous one before replacing it, and
     * onDestroy stops the last one.
     */
    private UsbScaleConnector usbConnection;

    // 电子秤数据解析工具
    private ScaleDataReader usbProtocol = new ScaleDataReader();

    // 记录已经选择的不同电子秤协议配置
    private ArrayMap<TextView, USBEleConfig> viewConfigMap = new ArrayMap<>();

    /**
     * Built in initAdapter, which must run before the RecyclerView is given this adapter.
     */
    private BaseRecyclerAdapter<USBEleConfig> usbAdapter;

    /**
     * Receives the connector's messages; returning false also lets the Handler's own handleMessage
     * run, which this plain Handler does not override.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 接收到从电子称返回的字节码协议
                case 4: {
                    byte[] rawBytes = (byte[]) msg.obj;
                    // A null result skips the update, so the TextViews change only when
                    // collectFrame hands back a frame.
                    byte[] frame = usbProtocol.collectFrame(rawBytes);
                    if (null != frame) {
                        synchronized (new Object()) {
                            // 把数组传输到每个配置的格式化方法,并显示在对应的陈列
                            for (Map.Entry<TextView, USBEleConfig> entry : viewConfigMap.entrySet()) {
                                TextView mTextView = entry.getKey();
                                USBEleConfig config = entry.getValue();
                                String result = usbProtocol.parseScaleData(frame, config);
                                // An empty parse result leaves that TextView's previous text in
                                // place rather than blanking it.
                                if (!TextUtils.isEmpty(result)) {
                                    mTextView.setText(result);
                                }
                            }
                            // Runs after the loop, so every mapped config parses the same frame
                            // before the reader's buffer is reset.
                            usbProtocol.resetBuffer();
                        }
                    }

                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_usb_ele, container, false);
        initViews(view);
        return view;
    }

    protected void initViews(View v) {
        connectStatusView = (TextView) v.findViewById(R.id.tvUSBConnect);
        usbStatusSwitch = (Switch) v.findViewById(R.id.swUsbStatus);
        v.findViewById(R.id.mTitleBarBackLabel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called with null before leaving the screen.
                AreaTableApi.loadAreasAndTables(null);
                goBack();
            }
        });

        // 初始化电子秤状态
        TShopSync.fetchHostExternal(5, new SelectCallback<HostexternalDBModel>() {
            @Override
            public void onSelected(final HostexternalDBModel hostExternal) {
                // TextUtils.equals returns false for a null value, so anything other than "2"
                // leaves the switch off.
                usbStatusSwitch.setChecked(TextUtils.equals(hostExternal.fsParamValue, "2"));
                // The listener is attached after setChecked, so setting the initial state does not
                // trigger an upload.
                usbStatusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            Logger.log("update tbhostexternal set fsparamvalue 2");
                            hostExternal.fsParamValue = "2";
                        } else {
                            Logger.log("update tbhostexternal set fsparamvalue 2");
                            hostExternal.fsParamValue = "1";
                        }
                        // Uploads the same record object that was fetched, now carrying "2" when
                        // checked or "1" when unchecked.
                        TShopSync.uploadHostExternal(hostExternal);
                    }
                });
            }
        });

        // 侦错用
        TextView debugBtn = (TextView) v.findViewById(R.id.tvSendUsbData);
        debugBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 获取最后的有效的数据帧的数据
                if (null != usbProtocol.lastFrame) {
                    // The dialog is only offered when a frame has already been captured, so
                    // lastFrame is non-null here.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                    View view1 = getActivityInstance().getLayoutInflater().inflate(R.layout.dialog_general, null);
                    final EditText editText = (EditText) view1.findViewById(R.id.etText);
                    dialog.setView(view1).setTitle("上送电子秤数据")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String text = editText.getText().toString().trim();
                                    if (TextUtils.isEmpty(text)) {
                                        ToastUtils.showToast("请输入当前电子秤称重的重量");
                                    } else {
                                        Logger.log("usb arrays", Arrays.toString(usbProtocol.lastFrame));

                                        ToastUtils.showToast("上送电子秤数据 成功");
                                        // The log is sent with the typed weight as trace1 and the
                                        // frame's array text as trace2, as the message itself
                                        // describes.
                                        LogHelper.logWithData("4000", "trace1表示当前电子秤称重的重量，trace2表示上送的电子秤协议", text, Arrays.toString(usbProtocol.lastFrame));

                                        dialog.dismiss();
                                    }
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();

                } else {
                    ToastUtils.showToast("没有获取到电子秤有效字节,请检查连接状态");
                }
            }
        });

        RecyclerView mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerViewUSB);
        // Has to come before setAdapter, since usbAdapter is null until initAdapter assigns it.
        initAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        mRecyclerView.setAdapter(usbAdapter);

        usbProtocol.loadScaleConfigs(getActivityInstance(), new SelectCallback<List<USBEleConfig>>() {
            @Override
            public void onSelected(List<USBEleConfig> usbEleConfigs) {
                // A null or empty list leaves the adapter's items unchanged, but the connection
                // below is still started.
                if (!ListUtils.isNullOrEmpty(usbEleConfigs)) {
                    usbAdapter.setItems(usbEleConfigs);
                    usbAdapter.notifyDataChanged();
                }

                // 初始化默认配置
                USBEleConfig usbConfig = new USBEleConfig();
                // The connection starts with a freshly built USBEleConfig, not with the cached or
                // listed configs.
                startConnection(usbConfig);
            }
        });
    }

    /**
     * 开始连接usb电子秤
     */
    private void startConnection(USBEleConfig usbEleConfig) {
        // Stopping the old connector first keeps a replaced connection from posting to
        // messageHandler alongside the new one.
        if (null != usbConnection) {
            usbConnection.stop();
        }

        usbConnection = new UsbScaleConnector(getContext(), messageHandler);
        usbConnection.setConfig(usbEleConfig);
        usbConnection.setRawMode(true);
        // Both callbacks post their text change through runOnUiThread, so the status view is only
        // touched on the UI thread.
        usbConnection.setConnectionCallback(new UsbScaleConnector.ConnectionCallback() {
            @Override
            public void onConnected() {
                getActivityInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connectStatusView.setText(R.string.setting_usbele_connect_ringht);
                    }
                });
            }

            @Override
            public void onDisconnected() {
                getActivityInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connectStatusView.setText(R.string.setting_usbele_connect_error);
                    }
                });
            }
        });
        // Called last, so the config, raw mode and callback are all set before the connector
        // starts.
        usbConnection.start();
    }

    private void initAdapter() {
        usbAdapter = new BaseRecyclerAdapter<USBEleConfig>(getContext(), R.layout.usb_ele_item) {
            // One listener is shared by every row; it finds its config in the view tag that
            // onBindItem sets on the confirm button.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    USBEleConfig usbConfig = (USBEleConfig) view.getTag();
                    switch (id) {
                        case R.id.tvUsbConfirm:
                            // Saved under the same key that onBindItem reads, and the following
                            // notifyDataChanged rebinds the rows so the valid marker moves to the
                            // saved config.
                            ObjectCache.putObject(AirUsbFragment.this.getContext(), usbConfig, "mwscale_usb_config");
                            ToastUtils.showToast(R.string.setting_save_config_usbEle_sucess);
                            usbAdapter.notifyDataChanged();
                            break;
                        default:
                            break;
                    }
                }
            };

            @Override
            public boolean onItemClick(View view, USBEleConfig usbEleConfig, int i) {
                // Returns false for every row, so clicks on a row do nothing here.
                return false;
            }

            @Override
            public void onBindItem(BaseViewHolder viewHolder, USBEleConfig usbConfig, int i) {
                viewHolder.setText(R.id.tvName, usbConfig.name);
                // The cache is read on every bind and matched by name, so every listed config
                // whose name equals the saved one's shows the valid marker.
                USBEleConfig cacheConfig = ObjectCache.getObject(AirUsbFragment.this.getContext(), "mwscale_usb_config", USBEleConfig.class);
                if (null != cacheConfig && TextUtils.equals(cacheConfig.name, usbConfig.name)) {
                    viewHolder.findView(R.id.tvUsbValid).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.findView(R.id.tvUsbValid).setVisibility(View.INVISIBLE);
                }

                // The map is keyed by this TextView rather than by config, so it holds one entry
                // per bound view and messageHandler writes each parsed value into the row
                // currently showing that config.
                TextView textView = (TextView) viewHolder.findView(R.id.tvNumber);
                // A recycled view is rebound to another item, so the map follows the bound config.
                if (usbConfig != viewConfigMap.get(textView)) {
                    viewConfigMap.put(textView, usbConfig);
                }

                viewHolder.findView(R.id.tvUsbConfirm).setTag(usbConfig);
                viewHolder.findView(R.id.tvUsbConfirm).setOnClickListener(clickListener);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the connector when the fragment is destroyed so it no longer posts messages to
        // messageHandler.
        Logger.log("USBEleFragment");
        if (null != usbConnection) {
            usbConnection.stop();
        }

    }
}

/*
 * Shows and stores the USB scale settings. It builds the device picker, the host switch, the "send
 * scale data" dialog and a list of scale protocol configs. Once the configs are loaded,
 * connectDevice opens a UsbScaleConnector. Its messageHandler joins the raw bytes into frames and
 * decodes each frame with every config bound to a visible row, so each row shows its own reading.
 * setUsbDevices must be called before the view is created, because initViews reads usbDevices once
 * to decide whether the picker is shown.
 */
package com.raldelor.android.pos.business.setting.view;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.raldelor.android.mwscale.utils.USBEleConfig;
import com.raldelor.android.pos.air.business.tshop.TShopSync;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.db.business.HostexternalDBModel;
import com.raldelor.android.print.printer.usbPriter.PrintJob;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AreaTableApi;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.ListUtils;
import unnamed.Logger;
import unnamed.LogHelper;
import unnamed.ObjectCache;
import unnamed.ResultCallback5;
import unnamed.ScaleDataReader;
import unnamed.ToastUtils;
import unnamed.UsbScaleConnector;

/**
 * USB电子秤设置
 */
public class USBEleFragment extends BaseFragment {

    /**
     * Replaced on each connectDevice call and stopped in onDestroy; null until the scale configs
     * have loaded.
     */
    private UsbScaleConnector usbConnector;
    /**
     * Holds the partial frame being collected and lastFrame, the last complete frame, which the
     * send dialog reads.
     */
    private ScaleDataReader dataParser = new ScaleDataReader();
    private BaseRecyclerAdapter<USBEleConfig> configAdapter;
    /**
     * Maps each row's number TextView to the config it currently shows; messageHandler walks it
     * for every complete frame.
     */
    private ArrayMap<TextView, USBEleConfig> textViewConfigMap = new ArrayMap<>();
    private TextView connectStatusText;
    private Switch statusSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_usb_ele, container, false);
        initViews(v);
        return v;
    }

    /**
     * Read in initViews and connectDevice. Filled only by setUsbDevices, which ignores a null or
     * empty list and keeps the previous devices.
     */
    List<PrintJob> usbDevices = new ArrayList<>();

    /**
     * 设置设备
     *
     * @param deviceIds
     */
    public void setUsbDevices(List<PrintJob> deviceIds) {
        if (!ListUtils.isNullOrEmpty(deviceIds)) {
            usbDevices.clear();
            usbDevices.addAll(deviceIds);
        }
    }

    protected void initViews(View v) {
        Spinner selectSpinner = (Spinner) v.findViewById(R.id.device_value_sp);
        //如果有多个设备,就显示选择的菜单
        if (usbDevices.size() > 1) {
            selectSpinner.setVisibility(View.VISIBLE);
            final List<String> names = new ArrayList<String>();
            for (PrintJob id :
                    usbDevices) {
                names.add(id.deviceName);
            }
            // "无" at index 0 stands for no device, so each device's spinner position is its list
            // index plus one.
            names.add(0, "无");
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.host_spinner, names);
            adapter.setDropDownViewResource(R.layout.host_spinner_dropdown);
            selectSpinner.setAdapter(adapter);
            selectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedDeviceName = adapter.getItem(position);
                    // The listener does nothing until connectDevice has created usbConnector, and
                    // choosing "无" neither stores nor connects.
                    if (usbConnector != null && !TextUtils.isEmpty(selectedDeviceName) && !TextUtils.equals("无", selectedDeviceName)) {
                        ObjectCache.putObject(getContext(), selectedDeviceName, "USB_SERIAL_DEVICE_KEY");
                        //自动连接
                        usbConnector.setDeviceName(selectedDeviceName);
                        usbConnector.start();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Restores the remembered device. index > 0 skips both "无" (0) and a name no longer
            // attached (-1); for example a cached name that is the second device gives index 2.
            String tempSympol = ObjectCache.getObject(getContext(), "USB_SERIAL_DEVICE_KEY", String.class);
            if (!TextUtils.isEmpty(tempSympol)) {
                int index = names.indexOf(tempSympol);
                Logger.log("index-->" + index + "  -->tempSympol" + tempSympol);
                if (index > 0) {
                    selectSpinner.setSelection(index, true);
                }
            }
        } else {
            selectSpinner.setVisibility(View.GONE);
        }
        connectStatusText = (TextView) v.findViewById(R.id.tvUSBConnect);
        statusSwitch = (Switch) v.findViewById(R.id.swUsbStatus);
        v.findViewById(R.id.mTitleBarBackLabel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads areas and tables with no callback before leaving the screen.
                AreaTableApi.loadAreasAndTables(null);
                finishFragment();
            }
        });

        //获取主机的参数配置
        TShopSync.fetchHostExternal(5, new ResultCallback5<HostexternalDBModel>() {
            @Override
            public void onResult(final HostexternalDBModel model) {
                // Host parameter 5 turns the switch on only when its value is "2". The listener is
                // attached after the initial state is set, so loading does not upload anything.
                statusSwitch.setChecked(TextUtils.equals(model.fsParamValue, "2"));
                statusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            Logger.log("update tbhostexternal set fsparamvalue 2");
                            // On maps to "2" and off to "1"; the same model object is changed and
                            // uploaded on every toggle.
                            model.fsParamValue = "2";
                        } else {
                            Logger.log("update tbhostexternal set fsparamvalue 2");
                            model.fsParamValue = "1";
                        }
                        TShopSync.uploadHostExternal(model);
                    }
                });
            }
        });

        ((TextView) v.findViewById(R.id.tvSendUsbData)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is offered only after at least one complete frame has been read from
                // the scale.
                if (dataParser.lastFrame != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    final View body = getHostActivity().getLayoutInflater().inflate(R.layout.dialog_general, null);
                    final EditText text = (EditText) body.findViewById(R.id.etText);
                    builder.setView(body).setTitle("上送电子秤数据")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String remark = text.getText().toString().trim();
                                    if (TextUtils.isEmpty(remark)) {
                                        ToastUtils.showToast("请输入当前电子秤称重的重量");
                                    } else {
                                        Logger.log("usb arrays", Arrays.toString(dataParser.lastFrame));
                                        ToastUtils.showToast("上送电子秤数据 成功");
                                        //记录數據
                                        LogHelper.trace("4000", "trace1表示当前电子秤称重的重量，trace2表示上送的电子秤协议", remark, Arrays.toString(dataParser.lastFrame));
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

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerViewUSB);
        // The adapter must exist before loadScaleConfigs returns, because its callback fills the
        // adapter.
        initConfigAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        recyclerView.setAdapter(configAdapter);

        dataParser.loadScaleConfigs(getHostActivity(),
                new ResultCallback5<List<USBEleConfig>>() {
                    @Override
                    public void onResult(List<USBEleConfig> usbEleConfigs) {
                        // An empty or null result keeps the adapter empty, but a connection is
                        // still opened below.
                        if (!ListUtils.isNullOrEmpty(usbEleConfigs)) {
                            configAdapter.setItems(usbEleConfigs);
                            configAdapter.refreshList();
                        }
                        // The connector is started with a new, empty config rather than one from
                        // the loaded list; decoding for display uses the configs bound to the
                        // rows.
                        USBEleConfig config = new USBEleConfig();
                        connectDevice(config);
                    }
                }
        );
    }

    /**
     * 连接设备
     *
     * @param config
     */
    private void connectDevice(USBEleConfig config) {
        // Stops any earlier connector so that only one keeps delivering to messageHandler.
        if (usbConnector != null) {
            usbConnector.stop();
        }

        usbConnector = new UsbScaleConnector(getContext(), messageHandler);
        usbConnector.setConfig(config);
        // Raw mode is set here, and case 4 in messageHandler handles the bytes it delivers.
        usbConnector.setRawMode(true);
        usbConnector.setConnectionCallback(new UsbScaleConnector.ConnectionCallback() {
            @Override
            public void onConnected() {
                // The connection callbacks post to the UI thread before touching
                // connectStatusText.
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connectStatusText.setText(R.string.setting_usbele_connect_ringht);
                    }
                });
            }

            @Override
            public void onDisconnected() {
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connectStatusText.setText(R.string.setting_usbele_connect_error);
                    }
                });
            }
        });
        // With several devices, the connector starts only if a real device was remembered earlier.
        // Otherwise it waits for a choice in the spinner.
        if (usbDevices.size() > 1) {
            selectedDeviceName = ObjectCache.getObject(getContext(), "USB_SERIAL_DEVICE_KEY", String.class);
            if (!TextUtils.isEmpty(selectedDeviceName) && !TextUtils.equals("无", selectedDeviceName)) {
                //自动连接
                usbConnector.setDeviceName(selectedDeviceName);
                usbConnector.start();
            }
        } else {
            usbConnector.start();
        }
    }

    /**
     * 选择的设备名称
     */
    private String selectedDeviceName;

    /**
     * Runs on the thread that created the fragment, so the TextViews can be updated directly.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 4: bytes read from the scale
                case 4:
                    byte[] data = (byte[]) msg.obj;
                    // collectFrame returns null until enough bytes have arrived to form a frame.
                    byte[] completeFrame = dataParser.collectFrame(data);

                    if (completeFrame != null) {
                        synchronized (new Object()) {
                            for (ArrayMap.Entry<TextView, USBEleConfig> entry : textViewConfigMap.entrySet()) {
                                TextView tv = entry.getKey();
                                USBEleConfig config = entry.getValue();
                                // The same frame is decoded once per bound row, and an empty
                                // result leaves that row's previous text in place.
                                String weightStr = dataParser.parseScaleData(completeFrame, config);
                                if (!TextUtils.isEmpty(weightStr)) {
                                    tv.setText(weightStr);

                                }
                            }
                            // The buffer is cleared only after a frame is complete, so collection
                            // of the next frame starts from empty.
                            dataParser.resetBuffer();
                        }
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Each row shows a config name, its reading in tvNumber, a marker for the config in use, and a
     * button that makes that config the one in use.
     */
    private void initConfigAdapter() {
        configAdapter = new BaseRecyclerAdapter<USBEleConfig>(getContext(), R.layout.usb_ele_item) {
            @Override
            public boolean onItemClick(View v, USBEleConfig item, int position) {
                return false;
            }

            @Override
            public void onBindItem(BaseViewHolder holder, USBEleConfig item, int position) {
                holder.setText4(R.id.tvName, item.name);

                // The config in use is matched by name against the one cached under
                // "mwscale_usb_config". INVISIBLE keeps the marker's space on the other rows.
                USBEleConfig usingConfig = ObjectCache.getObject(USBEleFragment.this.getContext(), "mwscale_usb_config", USBEleConfig.class);
                if (usingConfig != null && TextUtils.equals(usingConfig.name, item.name)) {
                    holder.findView(R.id.tvUsbValid).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.tvUsbValid).setVisibility(View.INVISIBLE);
                }
                TextView tvNum = (TextView) holder.findView(R.id.tvNumber);
                // The config last bound to a TextView is kept, as views are recycled.
                if (textViewConfigMap.get(tvNum) != item) {
                    textViewConfigMap.put(tvNum, item);
                }
                // One shared listener serves all rows; the tag tells it which config the button
                // belongs to.
                holder.findView(R.id.tvUsbConfirm).setTag(item);
                holder.findView(R.id.tvUsbConfirm).setOnClickListener(itemClickListener);
            }

            View.OnClickListener itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    USBEleConfig target = (USBEleConfig) v.getTag();
                    switch (v.getId()) {
                        case R.id.tvUsbConfirm:
                            // Caches the chosen config. The refresh re-binds every row, so the
                            // marker moves to the new choice.
                            ObjectCache.putObject(USBEleFragment.this.getContext(), target, "mwscale_usb_config");
                            ToastUtils.showToast(R.string.setting_save_config_usbEle_sucess);
                            configAdapter.refreshList();
                            break;
                    }
                }
            };
        };
    }

    /**
     * Stops the connector so the USB connection is not left running after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("USBEleFragment");
        if (usbConnector != null) {
            usbConnector.stop();
        }
    }
}

/*
 * Shows a list of externally connected devices, one row per DeviceItem with its type, name and
 * connection way. onCreateView builds the list and its adapter, and onViewCreated starts the first
 * load through ExteraDeviceLoader. The refresh button repeats the same load, and each result
 * replaces the adapter's items. queryHostStatus decides whether the loader also asks for hosts
 * over the socket, so setQueryHostStatus affects the first load only if it is called before
 * onViewCreated.
 */
package com.raldelor.android.pos.business.exteranl;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.component.datasync.net.DeviceItem;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.ResultCallback5;
import unnamed.ResultCodes;

/**
 * 外连接设备
 */
public class ExteraDeviceFragment extends BaseFragment {
    private RecyclerView deviceList;
    private Button refreshButton;
    private BaseRecyclerAdapter<DeviceItem> deviceAdapter;
    /**
     * Defaults to true and is read again on every load, so a change also applies to later
     * refreshes.
     */
    private boolean queryHostStatus = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResultCodes.layout.extera_device_fragment, container, false);
        deviceList = (RecyclerView) root.findViewById(ResultCodes.id.rlDevice);
        refreshButton = (Button) root.findViewById(ResultCodes.id.btRefreshDevice);
        // Must run after both views are found, because setupDeviceList dereferences deviceList and
        // refreshButton.
        setupDeviceList();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ExteraDeviceLoader.loadDevices(getBaseActivity(), queryHostStatus, new ResultCallback5<List<DeviceItem>>() {
            @Override
            public void onResult(List<DeviceItem> deviceItems) {
                if (deviceAdapter != null) {
                    // Items are replaced rather than appended, so the list shows exactly the
                    // result of the latest load.
                    deviceAdapter.setItems(deviceItems);
                    deviceAdapter.notifyDataChanged();
                }
            }
        });
    }

    private void setupDeviceList() {
        deviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        deviceAdapter = new BaseRecyclerAdapter<DeviceItem>(getContext(), ResultCodes.layout.extera_device_item) {
            @Override
            public boolean onItemClick(View view, DeviceItem deviceItem, int position) {
                return false;
            }

            @Override
            public void onBindItem(BaseViewHolder viewHolder, DeviceItem deviceItem, int position) {
                viewHolder.setText4(ResultCodes.id.tvDeviceTypeItem, deviceItem.type);
                viewHolder.setText4(ResultCodes.id.tvDeviceNameItem, deviceItem.name);
                viewHolder.setText4(ResultCodes.id.tvDeviceWayItem, deviceItem.way);
            }
        };
        deviceList.setAdapter(deviceAdapter);
        // Refresh runs the same load as onViewCreated with the current queryHostStatus. Each tap
        // triggers a fresh USB scan and, when enabled, a fresh host query.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExteraDeviceLoader.loadDevices(getBaseActivity(), queryHostStatus, new ResultCallback5<List<DeviceItem>>() {
                    @Override
                    public void onResult(List<DeviceItem> deviceItems) {
                        if (deviceAdapter != null) {
                            deviceAdapter.setItems(deviceItems);
                            deviceAdapter.notifyDataChanged();
                        }
                    }
                });
            }
        });
    }

    public void setQueryHostStatus(boolean queryHostStatus) {
        this.queryHostStatus = queryHostStatus;
    }
}

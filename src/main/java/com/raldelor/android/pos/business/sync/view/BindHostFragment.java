/*
 * Lets the user pick one host from a list supplied by the caller and bind this device to it, then
 * opens the sync screen. setHosts must run before the view is built: the spinner shows that list
 * and keeps selectedHost in step with the chosen row. Tapping the sync button sends a bind request
 * with the host's ID and this device's symbol. A zero response code opens BindSyncFragment, and
 * any other code is shown as a toast.
 */
package com.raldelor.android.pos.business.sync.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.base.PosMode;
import com.raldelor.android.pos.component.title.TitleCallback;
import com.raldelor.android.pos.component.title.TitleView;
import com.raldelor.android.pos.connect.business.bind.bean.BindHostResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.HostDBModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.DeviceSymbolHelper;
import unnamed.HostSocketApi;
import unnamed.PreferenceStore;
import unnamed.ResultCodes;
import unnamed.SocketCallback;
import unnamed.ToastUtils;

public class BindHostFragment extends BaseFragment {

    /**
     * The adapter is built over whatever list is here at onViewCreated, and the selection listener
     * indexes this field, so both see the same rows only if setHosts runs before the view is
     * created.
     */
    private List<HostDBModel> hosts = new ArrayList<>();

    /**
     * Defaults to the first host given to setHosts; it stays null for a null or empty list, and
     * then the sync button does nothing.
     */
    private HostDBModel selectedHost = null;

    private Button syncButton;

    private Spinner hostSpinner;

    public void setHosts(List<HostDBModel> hosts) {
        this.hosts = hosts;
        if (hosts != null && !hosts.isEmpty()) {
            selectedHost = hosts.get(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v;
        if (isAirEdition()) {
            v = inflater.inflate(ResultCodes.layout.air_bind_host_layout, container, false);
        } else {
            v = inflater.inflate(ResultCodes.layout.bind_host_layout, container, false);
        }
        // The developer button in the title is added only outside training and normal mode; its
        // left click does nothing.
        if (!PosMode.isModeTrainOrNormal()) {
            TitleView titleView = (TitleView) v.findViewById(ResultCodes.id.title_bind_host);
            titleView.setRightButton("开发者", true, 0);
            titleView.setTitleCallBack(new TitleCallback() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    // Opens the developer screen by the same implicit action as the activation
                    // screen, limited to this package, and only prints failures.
                    try {
                        Intent intent = new Intent();
                        intent.setAction("com.raldelor.android.pos.dev");
                        intent.setPackage(getActivity().getPackageName());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }


        return v;
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ResultCodes.id.jump_to_sync) {
                v.getTag();
                // Without a selected host the tap is ignored and no message is shown.
                if (selectedHost != null) {
                    // Progress is shown before the request and closed first in the callback,
                    // whatever the response code.
                    DriverBus.callDriver("login/show_progress", BindHostFragment.this, false);
                    bindHost(new SocketCallback<BindHostResponse>() {
                        @Override
                        public void onResponse(SocketResponse<BindHostResponse> socketResponse) {
                            Logger.log("bindtocenter SocketCallback");
                            DriverBus.callDriver("login/close_progress", BindHostFragment.this);
                            // Code 0 is success and opens BindSyncFragment; any non-zero code
                            // keeps the user here with the server message in a toast.
                            if (socketResponse.code == 0) {
                                openSyncPage(BindHostFragment.this);
                            } else {
                                ToastUtils.showToast(socketResponse.message);
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * Passing this fragment compiles only because the fragment type is a BaseActivity2; the page
     * is placed through its host fragment manager.
     */
    private void openSyncPage(BaseActivity2 activity2) {
        BindSyncFragment syncFragment = new BindSyncFragment();
        FragmentHelper.startFragment(activity2.getHostFragmentManager(), (Fragment) syncFragment, syncFragment.fragmentTag);
    }

    /**
     * Requires selectedHost to be non-null, which the click handler checks; the host ID and this
     * device's symbol go to the socket API, and the callback receives the bind response.
     */
    private void bindHost(SocketCallback<BindHostResponse> callback) {
        HostSocketApi.bindToCenter(selectedHost.fsHostId, DeviceSymbolHelper.getSymbol(), callback);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        syncButton = (Button) view.findViewById(ResultCodes.id.jump_to_sync);
        syncButton.setTag("vice");
        syncButton.setOnClickListener(clickListener);

        hostSpinner = (Spinner) view.findViewById(ResultCodes.id.host_list_spinner);
        ArrayAdapter<HostDBModel> deviceAdepter = null;
        if (isAirEdition()) {
            // The air edition uses its own row layout, and both editions share the same drop-down
            // layout.
            deviceAdepter = new ArrayAdapter<HostDBModel>(getActivity(), ResultCodes.layout.air_host_spinner, hosts);
        } else {
            deviceAdepter = new ArrayAdapter<HostDBModel>(getActivity(), ResultCodes.layout.host_spinner, hosts);
        }

        deviceAdepter.setDropDownViewResource(ResultCodes.layout.host_spinner_dropdown);
        hostSpinner.setAdapter(deviceAdepter);
        hostSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was built over, so it maps directly
                // to a host.
                selectedHost = hosts.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // 802 已有值时直接进入同步页
        if (!TextUtils.isEmpty(PreferenceStore.get(802))) {
            // The sync page opens straight from view creation, before any host is chosen or any
            // bind request is sent.
            openSyncPage(this);
        }
    }

    private boolean isAirEdition() {
        // Compares against the same package name that BindHostActivity and ActiveBizCenterActivity
        // use to choose their air screens.
        return TextUtils.equals(getContext().getPackageName(), "com.raldelor.myd.xiaosan");
    }
}

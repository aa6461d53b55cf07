/*
 * Lists the POS hosts returned by the host-status socket call and lets the operator act on each
 * one. loadHosts refills hostList and currentHostId, and onBindItem reads them to label each row
 * as main or deputy, to hide the backup button on the current host and to enable the unbind and
 * off buttons. mainHost, read from StateFlags in onViewCreated, decides whether those buttons are
 * shown and whether the backup action is allowed. Each row button carries its HostStatusModel as
 * its view tag, onClick dispatches on the view id, and successful unbind or log-off calls reload
 * the list through loadHosts.
 */
package com.raldelor.android.pos.business.setting.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.localpush.LocalPushSender;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.host.GetHostStatusManagerResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.bind.HostStatusModel;
import com.raldelor.android.sqlite.base.SqliteQuery;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackupStore;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.EventLogger;
import unnamed.HostSocketApi;
import unnamed.PermissionUtils;
import unnamed.PreferenceStore;
import unnamed.SettingsApi;
import unnamed.SocketCallback;
import unnamed.SocketRequestHelper;
import unnamed.ServerApi;
import unnamed.StateFlags;
import unnamed.ToastUtils;

public class HostManagerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The adapter's backing list. loadHosts clears and refills this same instance.
     */
    private List<HostStatusModel> hostList = new ArrayList<HostStatusModel>();
    private BaseRecyclerAdapter<HostStatusModel> hostAdapter;
    /**
     * Host id of the current business center, taken from the last successful loadHosts. It is
     * empty until then, so no row is labeled the main machine before the first response arrives.
     */
    private String currentHostId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.host_manager_fragment, container, false);
        initRecyclerView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadHosts();
        // Read each time the view is created. Rows bound later use it to show or hide the unbind
        // and off buttons, and onClick uses it to allow or refuse the backup action.
        mainHost = StateFlags.isFlagOn();
    }

    private void initRecyclerView(View rootView) {

        hostAdapter = new BaseRecyclerAdapter<HostStatusModel>(getBaseActivity(), R.layout.host_manager_item) {
            @Override
            public boolean onItemClick(View v, HostStatusModel item, int p) {
                return false;
            }

            @Override
            public void onBindItem(BaseViewHolder helper, final HostStatusModel item, int p) {
                TextView tv_unbind = helper.findView(R.id.tv_host_manager_item_unbind);
                TextView tv_off = helper.findView(R.id.tv_host_manager_item_off);
                TextView tv_status = helper.findView(R.id.tv_host_manager_item_status);
                helper.setText4(R.id.tv_host_manager_item_hostid, item.hostid);
                // Rows with bind_status 0 get only the unbinding status text: no main or deputy
                // label and no waiter name, and below their unbind and off buttons are disabled.
                if (item.bind_status == 0) {
                    tv_status.setText(R.string.setting_host_unbinding);
                } else {
                    if (item.biz_status == 1) {
                        tv_status.setText(R.string.setting_host_business);
                    } else {
                        tv_status.setText(R.string.setting_host_unlogin);
                    }
                    // A row is labeled the main machine only when its hostid equals currentHostId.
                    // Every other bound host is labeled a deputy.
                    helper.setText4(R.id.tv_host_manager_item_host_center, TextUtils.equals(item.hostid, currentHostId) ? getString(R.string.main_machine) : getString(R.string.deputy_machine));

                    // the staff id is embedded in the SQL literal, so quotes are doubled
                    helper.setText4(R.id.tv_host_manager_item_waiter, SqliteQuery.queryString("posclientdb.sqlite", "select fsUserName from tbuser where fistatus = '1' and fsStaffId =  '" + String.valueOf(item.current_user_id).replace("'", "''") + "'"));
                }
                // The row's model is stored as the tag so onClick can act on it. Rows are
                // recycled, so the tag is set again on every bind.
                helper.findView(R.id.tv_host_manager_item_disaster).setOnClickListener(HostManagerFragment.this);
                helper.findView(R.id.tv_host_manager_item_disaster).setTag(item);
                // The current host cannot be picked as its own backup, so its button is hidden and
                // disabled. Any other host shows the "already" text and is disabled when its id
                // equals the value stored under key 408; otherwise the button is offered and
                // enabled.
                if (TextUtils.equals(currentHostId, item.hostid)) {
                    helper.findView(R.id.tv_host_manager_item_disaster).setVisibility(View.INVISIBLE);
                    helper.findView(R.id.tv_host_manager_item_disaster).setEnabled(false);
                } else {
                    helper.findView(R.id.tv_host_manager_item_disaster).setVisibility(View.VISIBLE);
                    if (TextUtils.equals(item.hostid, PreferenceStore.get(408))) {
                        helper.setText4(R.id.tv_host_manager_item_disaster, HostManagerFragment.this.getString(R.string.setting_backup_site_already));
                        helper.findView(R.id.tv_host_manager_item_disaster).setEnabled(false);
                    } else {
                        helper.setText4(R.id.tv_host_manager_item_disaster, HostManagerFragment.this.getString(R.string.setting_backup_site));
                        helper.findView(R.id.tv_host_manager_item_disaster).setEnabled(true);
                    }
                }
                // Unbind and off appear only on a main host. INVISIBLE, unlike GONE, still takes
                // up space, so rows keep the same layout either way.
                if (mainHost) {
                    tv_unbind.setVisibility(View.VISIBLE);
                    tv_off.setVisibility(View.VISIBLE);
                    if (item.bind_status == 0) {
                        tv_off.setEnabled(false);
                        tv_unbind.setEnabled(false);
                    } else {
                        // Unbind is enabled only for a bound host other than the one this session
                        // runs on, which is identified by PosSession's hostGuid.
                        if (!TextUtils.equals(PosSession.getInstance().hostGuid, item.hostid) && item.bind_status == 1) {
                            tv_unbind.setEnabled(true);
                            tv_unbind.setTag(item);
                            tv_unbind.setOnClickListener(HostManagerFragment.this);
                        } else {
                            tv_unbind.setEnabled(false);
                        }

                        // The off button needs a non-empty sectionid on the row.
                        if (!TextUtils.isEmpty(item.sectionid)) {
                            tv_off.setEnabled(true);
                            tv_off.setTag(item);
                            tv_off.setOnClickListener(HostManagerFragment.this);
                        } else {
                            tv_off.setEnabled(false);
                        }
                    }
                } else {
                    tv_unbind.setVisibility(View.INVISIBLE);
                    tv_off.setVisibility(View.INVISIBLE);
                }
            }
        };
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.list_host_manager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        hostAdapter.setItems(hostList);
        recyclerView.setAdapter(hostAdapter);
    }

    boolean mainHost = false;

    private void loadHosts() {
        HostSocketApi.getHostStatus(false, new SocketCallback<GetHostStatusManagerResponse>() {
            @Override
            public void onResponse(SocketResponse<GetHostStatusManagerResponse> response) {
                // On failure only the message is shown; the previous list and currentHostId are
                // kept.
                if (response.code == 0) {
                    hostList.clear();
                    hostList.addAll(response.data.hostLists);
                    currentHostId = response.data.biz_center_current_host_id;
                    hostAdapter.setItems(hostList);
                    hostAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(response.message);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Every view that uses this listener had its HostStatusModel set as its tag in onBindItem.
        final HostStatusModel item = (HostStatusModel) v.getTag();
        switch (v.getId()) {
            case R.id.tv_host_manager_item_disaster:
                // The chosen host id is written under key 408 to both BackupStore and
                // PreferenceStore and sent through LocalPushSender on login/refreshSetting. The
                // list is then redrawn, so the row now shows the "already" state.
                if (mainHost) {
                    BackupStore.put(408, item.hostid);
                    PreferenceStore.put(408, item.hostid);
                    LocalPushSender.sendNotify("login/refreshSetting", String.valueOf(408), item.hostid);
                    hostAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(R.string.limit_operating_main_host);
                }
                break;
            case R.id.tv_host_manager_item_off:
                // Logging a user off needs the vMaintain permission for the current user. Without
                // it, the case exits before any dialog is shown.
                if (!PermissionUtils.hasPermission(PosSession.getInstance().currentUser.fsUserId, "vMaintain")) {
                    ToastUtils.showToast(R.string.setting_unmaintain_perimission);
                    break;
                }
                DialogHelper.showMessageResWithCallback(getBaseActivity(), R.string.setting_cancel_account_title, new DialogCallback() {
                    @Override
                    public void onClick() {
                        // The log line is written once the operator confirms and before the server
                        // call, so it is recorded whatever the call returns.
                        EventLogger.writeSimpleLog(String.format("站点管理->[%s] 注销了用户 [%s]", PosSession.getInstance().currentUser.fsCreateUserName, item.toString()), "6000");
                        // The call gets the row's current_user_id. On success the list is reloaded
                        // to show the new state.
                        ServerApi.sendLookup(item.current_user_id, new SocketCallback<BaseSocketResponse>() {
                            @Override
                            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                                if (response.code == 0) {
                                    loadHosts();
                                } else {
                                    ToastUtils.showToast(response.message);
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.tv_host_manager_item_unbind:
                // The confirmation text is formatted with the host id. relieveBind is called on
                // the SettingsApi request only after the operator confirms.
                DialogHelper.showMessageWithCallback(getBaseActivity(), String.format(getString(R.string.setting_unbind_host), item.hostid), new DialogCallback() {
                    @Override
                    public void onClick() {
                        SocketRequestHelper.createWithCallback(SettingsApi.class, new SocketCallback<BaseSocketResponse>() {
                            @Override
                            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                                if (response.code == 0) {
                                    loadHosts();
                                } else {
                                    ToastUtils.showToast(response.message);
                                }
                            }
                        }).relieveBind(item.hostid);
                    }
                });
                break;
        }
    }
}

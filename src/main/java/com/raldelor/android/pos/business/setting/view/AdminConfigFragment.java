/*
 * Back-office settings screen that can: pick a table and force-unlock it; reset two sync-time
 * preferences after pinging the center; rebind the device; open the restore screen; and force this
 * device to become the main host. onCreateView chooses a layout by package name, wires the views,
 * and starts the table load and the rebind-state check, both asynchronous. onViewCreated then sets
 * up the force-main and backup buttons and the title bar. Results arrive through socket or network
 * callbacks that enable buttons, fill the spinner and set selectedTable, which the unlock button
 * reads. Several actions depend on StateFlags.isFlagOn().
 */
package com.raldelor.android.pos.business.setting.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.raldelor.android.base.net.BaseResponse;
import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.backup.MainHostSwitcher;
import com.raldelor.android.pos.business.permissions.view.ItemListAdapter;
import com.raldelor.android.pos.business.permissions.view.NiceSpinner;
import com.raldelor.android.pos.component.datasync.net.ModifyVersionResponse;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.setting.GetAllTableInfosResponse;
import com.raldelor.android.pos.connect.business.setting.MandatoryUnLockTableResponse;
import com.raldelor.android.pos.connect.business.test.CheckBizCenterResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.table.TableBizSimpInfo;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.xiaosan.R;

import java.util.List;

import unnamed.AppLog;
import unnamed.BackupStore;
import unnamed.BusinessCenterClient;
import unnamed.HostSocketApi;
import unnamed.ListUtils;
import unnamed.LogHelper;
import unnamed.Navigator;
import unnamed.NetCallback;
import unnamed.PreferenceStore;
import unnamed.SocketCallback;
import unnamed.StateFlags;
import unnamed.TableSocketApi;
import unnamed.ToastUtils;
import unnamed.VersionRequestBuilder;

/**
 * 后台设置
 */
public class AdminConfigFragment extends BaseFragment {

    /**
     * Stays null until loadTables receives a non-empty list. The unlock button refuses to send a
     * request while it is null.
     */
    private TableBizSimpInfo selectedTable;
    private View bindHostButton;
    private NiceSpinner tableSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        // The dinner package inflates admin_config and every other package inflates
        // air_admin_config. Both layouts must contain every id looked up in this class.
        if ("com.raldelor.android.pos.dinner".equals(getContext().getPackageName())) {
            root = inflater.inflate(R.layout.admin_config, container, false);
        } else {
            root = inflater.inflate(R.layout.air_admin_config, container, false);
        }
        setupViews(root);
        // Runs after setupViews, so bindHostButton is already assigned before the callback can
        // enable or disable it.
        refreshBindState();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupForceMainButton(view);
        setupBackupButton(view);

        final TitleBar titleBar = (TitleBar) view.findViewById(R.id.mTitleBar);
        // The title bar and its back button appear only in retail mode; other modes hide them.
        if (PosSession.getInstance().isRetailMode()) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setTitle(getString(R.string.setting_admin_backstage_config));
            titleBar.setOnBackClickListener(new TitleBar.ClickListener() {
                @Override
                public void onBackClick() {
                    finishFragment();
                }
            });
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    private void setupBackupButton(View view) {
        Button backupButton = (Button) view.findViewById(R.id.backup_host);
        backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The implicit intent is limited to this app's own package, so only an activity
                // registered here for that action can receive it.
                Intent intent = new Intent();
                intent.setAction("com.raldelor.android.pos.business.restore");
                intent.setPackage(getContext().getPackageName());
                startActivity(intent);
            }
        });
    }

    private void setupForceMainButton(View view) {
        final Button forceMainButton = (Button) view.findViewById(R.id.forse_set_main);
        // Starts disabled and becomes enabled only if three checks pass in turn: the flag is off,
        // the session hostGuid equals the stored value, and checkBizCenter answers with a nonzero
        // code.
        forceMainButton.setEnabled(false);
        if (!StateFlags.isFlagOn()) {
            String lastHost = PreferenceStore.getValue(408);
            // TextUtils.equals treats two nulls as equal, so a missing session guid together with
            // a missing stored value also passes this check.
            if (!TextUtils.equals(PosSession.getInstance().hostGuid, lastHost)) {
                return;
            }
            HostSocketApi.checkBizCenter(new SocketCallback<CheckBizCenterResponse>() {
                @Override
                public void onResponse(SocketResponse<CheckBizCenterResponse> response) {
                    // Only a nonzero code enables the button and attaches its handler. A code of 0
                    // leaves the button disabled with no click handler.
                    if (response.code != 0) {
                        forceMainButton.setEnabled(true);
                        forceMainButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppLog.writeLog("有人点击强制设为主站点!", "", "", "6000", "");
                                // The click itself only logs and asks. forceSetMainHost runs only
                                // after the user confirms in the dialog.
                                DialogHelper.showTitledMessageWithCallback(AdminConfigFragment.this,
                                        getString(R.string.setting_adminconfig_set_main_host), getString(R.string.cacel),
                                        getString(R.string.just_do_it), new DialogCallback() {
                                            @Override
                                            public void onClick() {
                                                MainHostSwitcher.forceSetMainHost((BaseActivity2) getActivityWithinHost());
                                            }
                                        });
                            }
                        });

                    }
                }

            });
        }
    }


    private void setupViews(View view) {
        bindHostButton = view.findViewById(R.id.again_bind_host);
        tableSpinner = (NiceSpinner) view.findViewById(R.id.tvTable);
        // The table request is sent before the click listeners below are set, and its result
        // arrives later through the callback.
        loadTables();
        bindHostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRebindDialog();
            }
        });

        View clearView = view.findViewById(R.id.clear_table);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLog.writeLog("后台设置->解除桌台锁定", "", "", "6000", "");
                // Unlocking needs the flag on and a table chosen. Otherwise a toast explains why
                // and no request is sent.
                if (!StateFlags.isFlagOn()) {
                    ToastUtils.showToast(R.string.limit_operating_main_host);
                } else {
                    if (selectedTable == null) {
                        ToastUtils.showToast(R.string.please_choose_table);
                    } else {
                        // The unlocked toast appears before the request answers. If the response
                        // code is nonzero, a second toast follows with the server message.
                        ToastUtils.showToast(String.format("桌台%s已解锁", selectedTable.fsmtablename));
                        unlockTable(selectedTable.fsmtableid);
                    }
                }
            }
        });

        View resetSyncTime = view.findViewById(R.id.reset_sync_time);
        resetSyncTime.setOnClickListener(resetSyncTimeListener);
    }

    private View.OnClickListener resetSyncTimeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.reset_sync_time:
                    ProgressDialogs.show(AdminConfigFragment.this);
                    // The progress dialog is dismissed on every response, including null. A code
                    // of 0 writes "0" to preference keys 2 and 3; any other result only shows the
                    // server message, and only when one is present.
                    HostSocketApi.pingCenter(new SocketCallback<BaseSocketResponse>() { @Override public void onResponse(SocketResponse<BaseSocketResponse> response) {
                        ProgressDialogs.dismiss(AdminConfigFragment.this);
                        if (response != null && response.code == 0) {
                            PreferenceStore.setValue(2, "0");
                            PreferenceStore.setValue(3, "0");
                            ToastUtils.showToast("操作成功");
                        } else {
                            if (response != null && !TextUtils.isEmpty(response.message)) {
                                ToastUtils.showToast(response.message);
                            }
                        }
                    }});
                    break;
            }
        }
    };

    private void showRebindDialog() {
        DialogHelper.showTitleResWithTwoCallbacks(getActivityWithinHost(), R.string.communicated_with_customer, getString(R.string.not_communicated), getString(R.string.reactivate),
                new DialogCallback() {
                    @Override
                    public void onClick() {
                        // Clears the session's brand code, server address and shop guid but keeps
                        // hostGuid, which the reactivation request below still sends.
                        PosSession.getInstance().brandCode = "";
                        PosSession.getInstance().serverAddress = "";
                        PosSession.getInstance().shopGuid = "";
                        //清除机器信息
                        BackupStore.remove(Integer.valueOf(104));
                        // Keys 104, 102 and 101 are removed from both BackupStore and
                        // PreferenceStore, and keys 801 and 805 from PreferenceStore only, so
                        // neither store keeps those entries across the restart.
                        BackupStore.remove(Integer.valueOf(102));
                        BackupStore.remove(Integer.valueOf(101));
                        PreferenceStore.remove(Integer.valueOf(104));
                        PreferenceStore.remove(Integer.valueOf(102));
                        PreferenceStore.remove(Integer.valueOf(101));
                        PreferenceStore.remove(Integer.valueOf(801));
                        PreferenceStore.remove(Integer.valueOf(805));
                        BusinessCenterClient.getInstance().request("biz/reActive", PosSession.getInstance().hostGuid);
                        ToastUtils.showToast(R.string.reboot_rebinding);
                        AppLog.writeLog("重启应用并重新绑定", "", "", "6000", "");
                        // Opens the boot distribution screen before finishing the current
                        // activity, so the new screen replaces this one.
                        Navigator.openBootDistribution((BaseActivity2) getActivityWithinHost());
                        getActivityWithinHost().finish();
                    }
                }, new DialogCallback() {
                    @Override
                    public void onClick() {
                        // The other choice only writes a log entry and leaves every setting
                        // intact.
                        AppLog.writeSimpleLog("客服沟通重新绑定", "6000");
                    }
                });

    }

    // 返回码为1、601、602或大于7000时允许重新绑定
    private void refreshBindState() {
        // Nothing is requested while the flag is off, so the rebind button keeps the enabled state
        // its layout gives it.
        if (StateFlags.isFlagOn()) {
            VersionRequestBuilder.buildModifyVersionRequest(new NetCallback() {
                @Override
                public void onSuccess(NetResponse netResponse) {
                    // Any successful response whose data is a ModifyVersionResponse disables
                    // rebinding.
                    if (netResponse.data != null && netResponse.data instanceof ModifyVersionResponse) {
                        bindHostButton.setEnabled(false);
                    }
                }

                @Override
                public boolean onFail(NetResponse netResponse) {
                    // Both status and errno are tested for 1, 601 and 602, but only status is
                    // tested above 7000. For example, errno 601 or status 7001 enables the button,
                    // while status 500 or status 7000 leaves it as it was.
                    if (netResponse != null && netResponse.data != null && (netResponse.data.status == 1 ||
                            netResponse.data.errno == 1 ||
                            netResponse.data.status == 601 ||
                            netResponse.data.errno == 601 ||
                            netResponse.data.status == 602 ||
                            netResponse.data.errno == 602 ||
                            netResponse.data.status > 7000)

                            ) {
                        bindHostButton.setEnabled(true);
                    }
                    // Every failure is logged with its raw result under "2301", whether or not the
                    // button was enabled.
                    LogHelper.logSimple("2301", netResponse.rawResult);
                    return false;
                }
            });
        }
    }

    private void loadTables() {
        TableSocketApi.getAllTableInfos(new SocketCallback<GetAllTableInfosResponse>() {
            @Override
            public void onResponse(SocketResponse<GetAllTableInfosResponse> response) {
                if (response.code == 0) {
                    // An empty or missing list leaves the spinner without an adapter and
                    // selectedTable null.
                    if (!ListUtils.isNullOrEmpty(response.data.tableBizModelList)) {
                        final TableSpinnerAdapter spinnerAdapter = new TableSpinnerAdapter(getContextWithinHost(), response.data.tableBizModelList);
                        tableSpinner.setAdapter(spinnerAdapter);
                        // The first table is preselected so unlocking works without touching the
                        // spinner. The listener below then tracks later picks by position.
                        selectedTable = response.data.tableBizModelList.get(0);
                        AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                selectedTable = spinnerAdapter.getItem(i);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        };
                        tableSpinner.setOnItemSelectedListener(onItemSelectedListener);
                    }
                } else {
                    ToastUtils.showToast(response.message);
                }
            }
        });
    }

    /**
     * The result surfaces only as a toast carrying the server message when the code is nonzero. A
     * zero code adds nothing here.
     */
    public void unlockTable(String tableguid) {
        TableSocketApi.mandatoryUnlockTable(tableguid, new SocketCallback<MandatoryUnLockTableResponse>() {
            @Override
            public void onResponse(SocketResponse<MandatoryUnLockTableResponse> response) {
                if (response.code != 0) {
                    ToastUtils.showToast(response.message);
                }
            }
        });
    }

    class TableSpinnerAdapter extends ItemListAdapter<TableBizSimpInfo> {
        public TableSpinnerAdapter(Context mContext, List<TableBizSimpInfo> list) {
            super(mContext, list);
        }

        @Override
        public Object getItemText(int position) {
            return getTableName(position);
        }

        public String getTableName(int position) {
            // A null item shows as an empty string instead of a table name.
            return getItem(position) == null ? "" : getItem(position).fsmtablename;
        }
    }
}

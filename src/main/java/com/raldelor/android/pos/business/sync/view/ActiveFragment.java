/*
 * Collects a shop ID, from typed input or from migration data held by FastMigrateDataManager, and
 * binds this device to that shop. Both paths store the ID under key 104 in BackupStore and
 * PreferenceStore. They skip the network when HostVerifier already reports the shop bound, and
 * otherwise call ShopActivator.activate behind a progress dialog driven through DriverBus. Success
 * opens ActiveResultFragment, and some code-0 failures instead clear the StateFlags flag, open the
 * same page and send a shop search from a background thread. airMode must be set before the view
 * is created because it picks the layout and the register link.
 */
package com.raldelor.android.pos.business.sync.view;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.base.net.BaseResponse;
import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.base.PosMode;
import com.raldelor.android.pos.business.exteranl.ExteraDeviceFragment;
import com.raldelor.android.pos.business.sync.component.EmanageUrls;
import com.raldelor.android.pos.business.sync.component.ShopActivator;
import com.raldelor.android.sqlite.base.SqliteQuery;

import unnamed.AppContext;
import unnamed.BackgroundThread;
import unnamed.BackupStore;
import unnamed.FastMigrateDataManager;
import unnamed.HostVerifier;
import unnamed.Logger;
import unnamed.LogHelper;
import unnamed.NetCallback;
import unnamed.PreferenceStore;
import unnamed.ResultCallback6;
import unnamed.ResultCodes;
import unnamed.SearchSender;
import unnamed.StateFlags;
import unnamed.ToastUtils;

public class ActiveFragment extends BaseFragment {

    /**
     * Bound in onViewCreated; the click listener and the editor action both read it, so neither
     * may run before the view exists.
     */
    private EditText shopIdInput = null;

    /**
     * Assigned after the editor listener is installed; that listener only dereferences it when an
     * IME action fires, by which time onViewCreated has finished.
     */
    private Button activeButton = null;

    /**
     * Last ID passed to an activation; the failure callbacks re-check binding against this field,
     * while logging and the broadcast use the captured parameter.
     */
    private String shopId = null;

    /**
     * Read in onCreateView and in the click listener, so it only takes effect if set before the
     * view is inflated.
     */
    private boolean airMode = false;

    private TextView registerView;

    public void setAirMode(boolean airMode) {
        this.airMode = airMode;
    }

    /**
     * One listener serves the activate button, the developer entry, the migrate-data button and
     * the register link, dispatching on the clicked view's ID.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ResultCodes.id.active) {
                String str = shopIdInput.getText().toString();
                // Only null or zero-length text is rejected; whitespace-only text is passed on to
                // activation unchanged.
                if (!TextUtils.isEmpty(str)) {
                    startActivation(str);
                } else {
                    ToastUtils.showToast("请输入商户门店ID");
                }
            } else if (v.getId() == ResultCodes.id.to_dev) {
                // The developer screen is reached by an implicit action limited to this app's own
                // package; any exception from starting it is only printed.
                try {
                    Intent intent = new Intent();
                    intent.setAction("com.raldelor.android.pos.dev");
                    intent.setPackage(getActivity().getPackageName());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (v.getId() == ResultCodes.id.btMigrateData) {
                String migrateData = FastMigrateDataManager.getInstance().getMigrateData();
                if (TextUtils.isEmpty(migrateData)) {
                    Logger.log("没有获取到快餐迁移到正餐的有效数据");
                    ToastUtils.showToast("没有获取到快餐迁移到正餐的有效数据");
                } else {
                    // The migration payload is parsed as JSON; startActivationFromJson then reads
                    // the shop ID from its fsShopId field.
                    JSONObject jsonObject = JSONObject.parseObject(migrateData);
                    startActivationFromJson(jsonObject);
                }
            } else if (v.getId() == ResultCodes.id.tv_active_center_register) {
                // The link only gets this listener in air mode, and the check is repeated here; it
                // shows the login URL as a QR code in a dialog.
                if (airMode) {
                    QrCodeDisplayView view = QrCodeDisplayView.newInstance();
                    view.setContent(EmanageUrls.getLoginUrl());
                    view.showDialog(getHostFragmentManager(), QrCodeDisplayView.simpleName);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // Whichever layout is chosen must contain every ID looked up below and in onViewCreated,
        // since the lookups assume a non-null view.
        if (airMode) {
            v = inflater.inflate(ResultCodes.layout.active_center_air_layout, container, false);
        } else {
            v = inflater.inflate(ResultCodes.layout.active_center_layout, container, false);
        }
        v.findViewById(ResultCodes.id.tvIPSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BizCenterConfigFragment configFragment = new BizCenterConfigFragment();
                // The boolean and message reported by the config screen are ignored; any result
                // leads to the result page.
                configFragment.setCallback(new ResultCallback6() {
                    @Override
                    public void onResult(boolean b, String s) {
                        showResultPage();
                    }
                });
                FragmentHelper.startFragment(ActiveFragment.this, configFragment);
            }
        });

        v.findViewById(ResultCodes.id.tvCheckExternalDevice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExteraDeviceFragment checkFragment = new ExteraDeviceFragment();
                checkFragment.setQueryHostStatus(false);
                FragmentHelper.startFragment(ActiveFragment.this, checkFragment);
            }
        });

        registerView = (TextView) v.findViewById(ResultCodes.id.tv_active_center_register);
        if (airMode) {
            registerView.setVisibility(View.VISIBLE);
            // setFlags replaces the paint's whole flag set, leaving only the underline flag on.
            registerView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            registerView.setOnClickListener(clickListener);
        } else {
            registerView.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // init runs on every resume with the application context, and the service is unbound in
        // onDestroy, so migration data can be read while the fragment is on screen.
        FastMigrateDataManager.getInstance().init(AppContext.getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FastMigrateDataManager.getInstance().unbindMigrateService();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shopIdInput = (EditText) view.findViewById(ResultCodes.id.shopid_input);

        // Prefills the input with the GUID of the shop whose status is '1' in the local client
        // database; an empty result leaves the field as laid out.
        String migratedShopId = SqliteQuery.queryString("posclientdb.sqlite", "select fsShopGUID from tbshop where fiStatus = '1'");

        if (!TextUtils.isEmpty(migratedShopId)) {
            shopIdInput.setText(migratedShopId);
        }

        shopIdInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, Go, Next and Send all act like a tap on the activate button; returning
                // true marks the action as consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND) {
                    activeButton.callOnClick();
                    return true;
                }
                return false;
            }
        });

        activeButton = (Button) view.findViewById(ResultCodes.id.active);
        activeButton.setOnClickListener(clickListener);

        view.findViewById(ResultCodes.id.to_dev).setOnClickListener(clickListener);
        // The developer entry is made visible outside training and normal mode; otherwise it keeps
        // the visibility set in the layout.
        if (!PosMode.isModeTrainOrNormal()) {
            view.findViewById(ResultCodes.id.to_dev).setVisibility(View.VISIBLE);
        }

        view.findViewById(ResultCodes.id.btMigrateData).setOnClickListener(clickListener);
    }

    /**
     * The result page goes through the fragment manager this fragment was added to, not the host
     * manager used by the QR dialog.
     */
    private void showResultPage() {
        ActiveResultFragment acFragment = new ActiveResultFragment();
        FragmentHelper.startFragment(getFragmentManager(), (Fragment) acFragment, acFragment.fragmentTag);
    }

    /**
     * The ID is stored before the bound check, so it persists even if activation later fails; a
     * bound shop goes straight to the result page without any network call.
     */
    private void startActivation(final String shopId) {
        this.shopId = shopId;
        BackupStore.put(104, shopId);
        PreferenceStore.put(104, shopId);

        if (HostVerifier.isBound(this.shopId)) {//之前已经绑定过主机,跳转到结果页
            showResultPage();
        } else {//没有绑定过服务器,需要进行绑定
            // Each callback below closes this progress dialog first, so both success and failure
            // dismiss it.
            DriverBus.callDriver("login/show_progress_content", this, "数据下载中，此过程可能需要5~10分钟", false);
            BackupStore.put(104, shopId);
            PreferenceStore.put(104, shopId);
            ShopActivator.activate(getContext(), shopId, new NetCallback() {

                @Override
                public void onSuccess(NetResponse netResponse) {
                    DriverBus.callDriver("login/close_progress", ActiveFragment.this);
                    LogHelper.logSimple("1100", "[" + shopId + "]激活 成功");
                    showResultPage();
                }

                @Override
                public boolean onFail(NetResponse netResponse) {
                    DriverBus.callDriver("login/close_progress", ActiveFragment.this);
                    // A non-zero code is shown as is; only code-0 failures are examined further.
                    // For example, code 0 with errno 1 and a message containing 已经绑定 ("already
                    // bound") is treated as an already bound shop and goes to the broadcast query.
                    if (netResponse.code != 0) {
                        ToastUtils.showToast(netResponse.message);
                    } else {
                        // Uses the field rather than the captured parameter; both hold the same
                        // value unless another activation started in the meantime.
                        if (HostVerifier.isBound(ActiveFragment.this.shopId)) {
                            startBroadcastQuery(shopId);

                        } else if ((netResponse.result != null && ((BaseResponse) netResponse.result).errno == 1) && netResponse.message.contains("已经绑定")) {
                            //门店已经绑定了
                            startBroadcastQuery(shopId);
                        } else if (StateFlags.isConfigured() && !StateFlags.isFlagOn()) {
                            // Third route to the broadcast: StateFlags is configured but its flag
                            // is off.
                            startBroadcastQuery(shopId);
                        } else {
                            LogHelper.logSimple("1100", "同步数据 失败 msg = " + netResponse.message);
                            ToastUtils.showToast(netResponse.message);
                        }
                    }
                    // Every failure branch returns false.
                    return false;
                }

            });
        }
    }

    /**
     * Same flow as startActivation, but the ID comes from fsShopId in the migration JSON and the
     * whole object is sent to ShopActivator; a missing field yields null, which is passed on to
     * the stores and checks as is.
     */
    private void startActivationFromJson(JSONObject dataJson) {
        final String shopId = dataJson.getString("fsShopId");
        this.shopId = shopId;
        BackupStore.put(104, shopId);
        PreferenceStore.put(104, shopId);

        if (HostVerifier.isBound(this.shopId)) {//之前已经绑定过主机,跳转到结果页
            showResultPage();
        } else {//没有绑定过服务器,需要进行绑定
            DriverBus.callDriver("login/show_progress_content", this, "数据下载中，此过程可能需要5~10分钟", false);
            BackupStore.put(104, shopId);
            PreferenceStore.put(104, shopId);
            ShopActivator.activate(getContext(), dataJson, new NetCallback() {

                @Override
                public void onSuccess(NetResponse netResponse) {
                    DriverBus.callDriver("login/close_progress", ActiveFragment.this);
                    LogHelper.logSimple("1100", "[" + shopId + "]激活 成功");
                    // Only this path starts the data migration, and only after activation has
                    // succeeded.
                    FastMigrateDataManager.getInstance().startMigrate();
                    showResultPage();
                }

                @Override
                public boolean onFail(NetResponse netResponse) {
                    DriverBus.callDriver("login/close_progress", ActiveFragment.this);
                    if (netResponse.code != 0) {
                        ToastUtils.showToast(netResponse.message);
                    } else {
                        if (HostVerifier.isBound(ActiveFragment.this.shopId)) {
                            startBroadcastQuery(shopId);

                        } else if ((netResponse.result != null && ((BaseResponse) netResponse.result).errno == 1) && netResponse.message.contains("已经绑定")) {
                            //门店已经绑定了
                            startBroadcastQuery(shopId);
                        } else if (StateFlags.isConfigured() && !StateFlags.isFlagOn()) {
                            startBroadcastQuery(shopId);
                        } else {
                            LogHelper.logSimple("1100", "同步数据 失败 msg = " + netResponse.message);
                            ToastUtils.showToast(netResponse.message);
                        }
                    }
                    return false;
                }

            });
        }
    }


    /**
     * The flag is cleared before the result page opens because ActiveResultFragment reads it to
     * pick its text, so it shows the secondary-device message.
     */
    private void startBroadcastQuery(final String shopId) {
        StateFlags.setFlag(false);
        showResultPage();

        // The shop search runs on a BackgroundThread so the broadcast is sent off the UI thread,
        // after the result page has already been requested.
        new BackgroundThread(new Runnable() {
            @Override
            public void run() {
                LogHelper.logSimple("1100",
                        "ActiveBizCenterActivity startActive," + shopId + "已经绑定,发送UDP查询广播");
                SearchSender.searchShop(shopId);
            }
        }).start();
    }
}

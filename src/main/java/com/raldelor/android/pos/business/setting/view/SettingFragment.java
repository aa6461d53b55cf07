/*
 * Builds the POS settings screen. bindViews wires the navigation rows to one throttled click
 * listener and fills the on/off switches and radio groups from SystemConfig and PreferenceStore;
 * which rows and sections appear depends on StateFlags, the host's class, the package and the
 * attached devices. Toggling a switch goes to onCheckedChanged, which logs the tap and either
 * uploads the value through SettingSyncHelper or writes it locally with SystemConfig.setSetting.
 * After onCreateView registers the fragment with DriverBus, the two BusMethod handlers push
 * changed config values back into the matching switches. The TV-call switch adds an
 * overlay-permission round trip, which onActivityResult completes using request code 1.
 */
package com.raldelor.android.pos.business.setting.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.pos.air.business.setting.AirSettingActivity;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.base.HomeFragment;
import com.raldelor.android.pos.base.PatchManager;
import com.raldelor.android.pos.base.PosMode;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.backup.BackupHelper;
import com.raldelor.android.pos.business.bill.view.BillContainerFragment;
import com.raldelor.android.pos.business.bill.view.BillTakeOutFragment;
import com.raldelor.android.pos.business.cross.CreditContainerActivity;
import com.raldelor.android.pos.business.exteranl.ExteraDeviceFragment;
import com.raldelor.android.pos.business.setting.TVSettingFragment;
import com.raldelor.android.pos.business.sync.view.BizCenterConfigFragment;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.connect.business.bean.GetUnPrintTaskNoResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.HostDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.myd.xiaosan.R;

import unnamed.ApiProxyFactory;
import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.AuthCallback;
import unnamed.BackgroundTask;
import unnamed.BillOptNavigator;
import unnamed.BusMethod;
import unnamed.ClickThrottle;
import unnamed.DataSyncManager;
import unnamed.DeviceRegistry;
import unnamed.FeatureServiceChecker;
import unnamed.ListUtils;
import unnamed.LogFacade;
import unnamed.ManagerAuthHelper;
import unnamed.Navigator;
import unnamed.PayBillApi;
import unnamed.PreferenceStore;
import unnamed.PrintTaskSync;
import unnamed.ResultCallback5;
import unnamed.SettingSyncHelper;
import unnamed.SocketCallback;
import unnamed.StateFlags;
import unnamed.SystemConfig;
import unnamed.TaskCallback;
import unnamed.TaskRunner;
import unnamed.UsbPrinterPicker;

/**
 * Serves as the one OnCheckedChangeListener for every settings switch, telling them apart by view
 * id. It is also the DriverModule that DriverBus.register receives, so the bus can reach the
 * BusMethod handlers below.
 */
public class SettingFragment extends HomeFragment implements CompoundButton.OnCheckedChangeListener, DriverModule {
    /**
     * The switch fields stay null until bindViews assigns them in onCreateView, which is why both
     * bus handlers null-check each one before use.
     */
    private Switch allowOverflowSwitch;
    private Switch rapidAutoPaySwitch;
    private Switch memberPriceSwitch;
    private Switch reportSwitch;
    private Switch rapidAutoSwitch;
    private Switch prebillSwitch;
    private Switch mergeSwitch;
    private Switch waiterPrintBillSwitch;
    private Switch existSwitch;
    private Switch tableUnlockSwitch;
    private Switch fastMealNoSwitch;
    private Switch rapidConfirmSwitch;
    private Switch waiterServerTurnSwitch;
    private Switch tvPrintTipsSwitch;
    /**
     * Row that opens TV settings; it is visible only while the TV-call value under key 413 is "1".
     */
    private RelativeLayout tvSettingLayout;
    /**
     * Developer entry; its visibility depends on PosMode and it opens the developer screen through
     * Navigator.
     */
    private TextView devView;

    /**
     * Unlike the restaurant switches, this one gets the fragment as its listener in bindViews
     * whatever StateFlags says.
     */
    private Switch openTvSwitch;
    private Switch printBillCutSwitch;
    /**
     * Host record for the session's shop and host GUIDs, looked up in onCreateView before
     * bindViews. A null value hides the fast-food section; otherwise fiHostCls decides which
     * sections are hidden.
     */
    private HostDBModel host;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //强制同步一次当前的设置。
        if (!StateFlags.isFlagOn()) {
            // Runs only while StateFlags is off, and a true result re-reads the switches.
            // refreshSwitches uses the switch fields that bindViews assigns. With the flag off it
            // attaches no listeners, so this refresh only shows values and uploads nothing.
            SettingSyncHelper.syncSettings(getHostActivity(), new ResultCallback5<Boolean>() {
                @Override
                public void onResult(Boolean aBoolean) {
                    if (aBoolean) {
                        refreshSwitches();
                    }
                }
            });
        }
    }

    /**
     * One listener for all navigation rows, dispatched on view id. Each branch logs the tap, then
     * opens a fragment into R.id.main_menufragment through FragmentHelper, starts an activity or
     * calls a helper. Ids without a case do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every tap first passes ClickThrottle.checkInterval. A tap inside its interval is
            // dropped before any logging or navigation happens.
            if (!ClickThrottle.checkInterval()) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_host_manager:
                    AppLog.writeLog("更多设置->点击了站点设置", "", "", "6000", "");
                    // Each fragment branch creates a new instance, so no screen state carries over
                    // between visits. The final boolean passed to FragmentHelper.startFragment is
                    // false in every branch of this listener.
                    HostManagerFragment hostManagerFragment = new HostManagerFragment();
                    FragmentHelper.startFragment(getFragmentManager(), hostManagerFragment
                            , "messageSettingFragment", R.id.main_menufragment, false);
                    break;
                case R.id.tv_printer_manager:
                    AppLog.writeLog("更多设置->点击了打印机管理", "", "", "6000", "");
                    PrintManagerFragment printManagerFragment = new PrintManagerFragment();
                    printManagerFragment.setJumpFrom2(1);
                    FragmentHelper.startFragment(getFragmentManager(), printManagerFragment
                            , "", R.id.main_menufragment, false);
                    break;
                case R.id.tv_ele_manager:
                    AppLog.writeLog("更多设置->点击了电子秤设置", "", "", "6000", "");
                    // The scale row is only wired when bindViews finds a scale device, so this
                    // branch needs a device to be reachable.
                    UsbPrinterPicker.showUsbEleDialog(getHostActivity());
                    break;
                case R.id.tvExteraDevice:
                    AppLog.writeLog("更多设置->点击了已连接设备查询", "", "", "6000", "");
                    ExteraDeviceFragment exteraDeviceFragment = new ExteraDeviceFragment();
                    FragmentHelper.startFragment(getFragmentManager(), exteraDeviceFragment
                            , "", R.id.main_menufragment, false);
                    break;
                case R.id.messageLayout:
                    AppLog.writeLog("更多设置->点击了消息中心设置", "", "", "6000", "");
                    MessageSettingFragment messageSettingFragment = new MessageSettingFragment();
                    FragmentHelper.startFragment(getFragmentManager(), messageSettingFragment
                            , "messageSettingFragment", R.id.main_menufragment, false);
                    break;
                case R.id.rl_setting_tv:
                    AppLog.writeLog("更多设置->点击了更多电视叫号设置入口", "", "", "6000", "");
                    TVSettingFragment tvSettingFragment = new TVSettingFragment();
                    FragmentHelper.startFragment(getFragmentManager(), tvSettingFragment
                            , "tvSettingFragment", R.id.main_menufragment, false);
                    break;
                case R.id.tv_setting_takeout_orders:
                    AppLog.writeLog("更多设置->点击了外卖平台对接订单记录", "", "", "6000", "");
                    BillTakeOutFragment billTakeOutFragment = new BillTakeOutFragment();
                    FragmentHelper.startFragment(getFragmentManager(), billTakeOutFragment
                            , "billTakeOut", R.id.main_menufragment, false);
                    break;
                case R.id.tv_setting_bill_online:
                    AppLog.writeLog("更多设置->点击了线上支付查询", "", "", "6000", "");
                    BillContainerFragment billContainerFragment = new BillContainerFragment();
                    FragmentHelper.startFragment(getFragmentManager(), billContainerFragment
                            , "BillContainerFragment", R.id.main_menufragment, false);
                    break;
                case R.id.tv_setting_cross:
                    AppLog.writeLog("更多设置->点击了挂账销账", "", "", "6000", "");
                    // Credit handling opens as its own activity rather than a fragment in the main
                    // container.
                    startActivity(new Intent(getActivity(), CreditContainerActivity.class));
                    break;
                case R.id.tv_setting_data_synch:
                    AppLog.writeLog("更多设置->点击了数据同步", "", "", "6000", "");
                    DataSyncManager.startSync(getHostActivity());
                    break;
                case R.id.rl_setting_version:
                    AppLog.writeLog("更多设置->点击了版本检测", "", "", "6000", "");
                    // The update check is requested from DriverBus by route name. When
                    // PatchManager.patchEnabled is set, a message dialog follows, and its confirm
                    // button starts BackupHelper.
                    DriverBus.callDriver("login/checkUpdate", getHostActivity());
                    if (PatchManager.patchEnabled) {
                        DialogHelper.showMessageResWithCallback(SettingFragment.this, R.string.setting_version_update, new DialogCallback() {
                            @Override
                            public void onClick() {
                                BackupHelper.start(getContext());
                            }
                        });
                    }
                    break;
                case R.id.tvTakeOut:
                    AppLog.writeLog("更多设置->点击了外卖接单", "", "", "6000", "");
                    TakeOutSettingFragment takeOutSettingFragment = new TakeOutSettingFragment();
                    FragmentHelper.startFragment(getFragmentManager(), takeOutSettingFragment
                            , "takeout", R.id.main_menufragment, false);
                    break;
                case R.id.tvFeedBack:
                    AppLog.writeLog("更多设置->点击了意见反馈", "", "", "6000", "");
                    FeedBackFragment feedBackFragment = new FeedBackFragment();
                    FragmentHelper.startFragment(getFragmentManager(), feedBackFragment
                            , "FeedBackFragment", R.id.main_menufragment, false);
                    break;
                case R.id.tv_setting_opt_bill:
                    AppLog.writeLog("更多设置->点击了商家服务", "", "", "6000", "");
                    // The merchant-service row is wired only when service 1002 is enabled and the
                    // user's fiBillAuthority is 0, so this branch runs only under those
                    // conditions.
                    BillOptNavigator.openBillOpt(SettingFragment.this);
                    break;
                case R.id.wechat_fastfood_tv:
                    AppLog.writeLog("更多设置->点击了微信快餐设置", "", "", "6000", "");
                    WechatFastfoodSettingFragment wechatFastfoodSettingFragment = new WechatFastfoodSettingFragment();
                    FragmentHelper.startFragment(getFragmentManager(), wechatFastfoodSettingFragment
                            , "wechatFastfoodSettingFragment", R.id.main_menufragment, false);
                    break;
                case R.id.tv_setting_appraise:
                    AppLog.writeLog("更多设置->点击了菜品估清", "", "", "6000", "");
                    // Checks the permission code "bnSetQty" for the current user. The sell-out
                    // screen opens only when the callback supplies a non-null authorised user;
                    // otherwise nothing happens.
                    ManagerAuthHelper.checkPermission(getHostActivity(), PosSession.getInstance().currentUser, "bnSetQty", new AuthCallback() {
                        @Override
                        public void onAuthResult(int authResult, String errMsg, UserDBModel authedUser) {
                            if (authedUser != null) {
                                SellOutFragment splashFragment = new SellOutFragment();
                                FragmentHelper.startFragment(getFragmentManager(), splashFragment
                                        , SellOutFragment.TAG, R.id.main_menufragment, false);
                            }
                        }
                    });
                    break;
                case R.id.tv_menu_search_table:
                    AppLog.writeLog("更多设置->点击了菜品查询桌台", "", "", "6000", "");
                    MenuSearchTableContainerFragment menuSearchFragment = new MenuSearchTableContainerFragment();
                    FragmentHelper.startFragment(getFragmentManager(), menuSearchFragment
                            , "searchtable", R.id.main_menufragment, false);
                    break;
                case R.id.tv_air_manage:
                    AppLog.writeLog("更多设置->点击了店铺管理", "", "", "6000", "");
                    // Reachable only when bindViews has shown and wired the manage row, which it
                    // does only for the matching package name.
                    startActivity(new Intent(getActivity(), AirSettingActivity.class));
                    break;
                case R.id.tv_config:
                    AppLog.writeLog("更多设置->点击了后台设置", "", "", "6000", "");
                    AdminConfigFragment adminConfigFragment = new AdminConfigFragment();
                    FragmentHelper.startFragment(getFragmentManager(), adminConfigFragment
                            , "AdminConfigFragment", R.id.main_menufragment, false);
                    break;
                case R.id.tv_set_connect:
                    AppLog.writeLog("更多设置->点击了IP设置", "", "", "6000", "");
                    BizCenterConfigFragment bizCenterConfigFragment = new BizCenterConfigFragment();
                    FragmentHelper.startFragment(getFragmentManager(), bizCenterConfigFragment
                            , "BizCenterConfigFragment", R.id.main_menufragment, false);
                    break;
                case R.id.tv_contronl_msg:
                    AppLog.writeLog("更多设置->点击了操作日志入口", "", "", "6000", "");
                    // LogFacade.loadShopInfo runs as a TaskRunner background task.
                    // LogSearchFragment is opened only in onFinish, after the load has returned.
                    TaskRunner.run(new BackgroundTask<Object>() {
                        @Override
                        public Object doInBackground() {
                            LogFacade.loadShopInfo();
                            return null;
                        }
                    }, new TaskCallback<Object>() {
                        @Override
                        public void onFinish(Object o) {
                            LogSearchFragment fragment = new LogSearchFragment();
                            FragmentHelper.startFragment(getFragmentManager(), fragment, "", R.id.main_menufragment, false);
                        }
                    });
                    break;
                case R.id.tvOpenBox:
                    AppLog.writeLog("更多设置->点击了开钱箱快捷入口", "", "", "6000", "");
                    // Uses the same authorisation pattern with the code "bnOpenBox". On success a
                    // PayBillApi request is built with its callback and sent.
                    ManagerAuthHelper.checkPermission(getHostActivity(), PosSession.getInstance().currentUser, "bnOpenBox", new AuthCallback() {
                        @Override
                        public void onAuthResult(int authResult, String errMsg, UserDBModel authedUser) {
                            if (authedUser != null) {
                                ApiProxyFactory.createWithCallback(PayBillApi.class, new SocketCallback<GetUnPrintTaskNoResponse>() {
                                    @Override
                                    public void onResponse(SocketResponse<GetUnPrintTaskNoResponse> model) {
                                        // A non-empty printTaskNoList in the response is handed to
                                        // PrintTaskSync together with the session's host GUID; an
                                        // empty or null list prints nothing.
                                        if (!ListUtils.isNullOrEmpty(model.data.printTaskNoList)) {
                                            PrintTaskSync.printTasks(model.data.printTaskNoList, PosSession.getInstance().hostGuid);
                                        }
                                    }
                                }).send();
                            }
                        }
                    });
                    break;

            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, leaving attachment to the
        // fragment framework.
        View view = inflater.inflate(R.layout.setting_fragment_layout, container, false);
        // host has to be looked up before bindViews, because bindViews reads it at the end to
        // decide which sections to hide.
        host = DeviceRegistry.getHost(PosSession.getInstance().shopGuid, PosSession.getInstance().hostGuid);
        bindViews(view);
        // Registration lets the setting/refreshDBConfig and setting/refreshSetting routes reach
        // the BusMethod handlers below.
        DriverBus.register(this);
        return view;
    }

    @Override
    public String getModuleName() {
        return "setting";
    }

    private void bindViews(View view) {
        // These navigation rows are always wired. Rows that depend on the package, a device or a
        // permission are wired further down, and only when they are shown.
        view.findViewById(R.id.tv_setting_appraise).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_menu_search_table).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_setting_bill_online).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_setting_cross).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_setting_takeout_orders).setOnClickListener(clickListener);
        view.findViewById(R.id.tvFeedBack).setOnClickListener(clickListener);
        view.findViewById(R.id.tvTakeOut).setOnClickListener(clickListener);
        view.findViewById(R.id.wechat_fastfood_tv).setOnClickListener(clickListener);
        view.findViewById(R.id.rl_setting_version).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_setting_data_synch).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_set_connect).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_config).setOnClickListener(clickListener);
        // Air版的店铺管理(账号、支付方式、店铺信息...)在 AirSettingActivity
        if (TextUtils.equals(getContext().getPackageName(), "com.raldelor.myd.xiaosan")) {
            view.findViewById(R.id.tv_air_manage).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_air_manage).setOnClickListener(clickListener);
        }
        view.findViewById(R.id.messageLayout).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_host_manager).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_printer_manager).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_contronl_msg).setOnClickListener(clickListener);
        view.findViewById(R.id.tvOpenBox).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_menu_search_table).setOnClickListener(clickListener);
        view.findViewById(R.id.switch_setting_open_tv).setOnClickListener(clickListener);

        // These two rows are always hidden on this screen.
        view.findViewById(R.id.tv_feedback).setVisibility(View.GONE);
        view.findViewById(R.id.tvHelp).setVisibility(View.GONE);

        // The scale row is shown and made clickable only when DeviceRegistry finds a scale device
        // for the session's host GUID.
        if (DeviceRegistry.findScaleDevice(PosSession.getInstance().hostGuid) != null) {
            TextView tvEleManager = view.findViewById(R.id.tv_ele_manager);
            tvEleManager.setVisibility(View.VISIBLE);
            tvEleManager.setOnClickListener(clickListener);
        }
        // Shown only when service 1002 is enabled and the current user's fiBillAuthority is
        // exactly 0. Any other value leaves the row unwired.
        if (FeatureServiceChecker.isService1002Enabled() && PosSession.getInstance().currentUser.fiBillAuthority == 0) {
            TextView tvSettingOptBill = view.findViewById(R.id.tv_setting_opt_bill);
            tvSettingOptBill.setVisibility(View.VISIBLE);
            tvSettingOptBill.setOnClickListener(clickListener);
        }

        // These switches are only looked up here; their checked states and listeners come from
        // refreshSwitches.
        mergeSwitch = view.findViewById(R.id.switch_setting_merge);
        reportSwitch = view.findViewById(R.id.switch_setting_report);
        rapidAutoPaySwitch = view.findViewById(R.id.switch_setting_rapid_auto_pay);
        fastMealNoSwitch = view.findViewById(R.id.switch_setting_fastmealno_auto);
        allowOverflowSwitch = view.findViewById(R.id.switch_setting_allow_pay_overlaw);
        prebillSwitch = view.findViewById(R.id.switch_setting_waiter_mera_prebill);
        rapidAutoSwitch = view.findViewById(R.id.switch_setting_rapid_auto);
        waiterPrintBillSwitch = view.findViewById(R.id.switch_setting_waiter_print_bill);
        printBillCutSwitch = view.findViewById(R.id.switch_setting_print_bill_cut);
        memberPriceSwitch = view.findViewById(R.id.switch_setting_auto_use_member_price);
        existSwitch = view.findViewById(R.id.switch_setting_exist);
        tableUnlockSwitch = view.findViewById(R.id.switch_setting_table_unlock_and_shot_off);
        rapidConfirmSwitch = view.findViewById(R.id.swRapidConfirm);
        waiterServerTurnSwitch = view.findViewById(R.id.switch_waiter_server_turn);
        tvPrintTipsSwitch = view.findViewById(R.id.switch_tv_print_mwtips);


        openTvSwitch = view.findViewById(R.id.switch_setting_open_tv);
        // The listener is attached before the setChecked call below. If the stored value differs
        // from the switch's inflated state, that setChecked therefore runs onCheckedChanged and
        // setTvCallEnabled.
        openTvSwitch.setOnCheckedChangeListener(this);
        tvSettingLayout = view.findViewById(R.id.rl_setting_tv);
        tvSettingLayout.setOnClickListener(clickListener);

        // Key 413 defaults to "0" and only "1" counts as on. For example, "1" shows
        // tvSettingLayout, while "0" or any other value hides it.
        boolean openTv = TextUtils.equals(PreferenceStore.getValue(413, "0"), "1");
        openTvSwitch.setChecked(openTv);
        if (openTv) {
            tvSettingLayout.setVisibility(View.VISIBLE);
        } else {
            tvSettingLayout.setVisibility(View.GONE);
        }
        // With StateFlags on, the switches are filled and given listeners now. With it off, the
        // whole restaurant section is hidden, and onCreate's sync callback fills the switches
        // without listeners.
        if (StateFlags.isFlagOn()) {
            refreshSwitches();
        } else {
            view.findViewById(R.id.restaurantLayout).setVisibility(View.GONE);
        }
        Switch lOpen = view.findViewById(R.id.switch_setting_fastpos_open);
        Switch lIsOrderNoCallingOrder = view.findViewById(R.id.switch_setting_fastpos_num);
        // Keys 125 and 126 default to "1", so both fast-food switches start checked when nothing
        // is stored. Their listeners are attached after setChecked, so filling them writes nothing
        // back.
        lOpen.setChecked(TextUtils.equals(PreferenceStore.getValue(125, "1"), "1"));
        lIsOrderNoCallingOrder.setChecked(TextUtils.equals(PreferenceStore.getValue(126, "1"), "1"));
        lOpen.setOnCheckedChangeListener(this);
        lIsOrderNoCallingOrder.setOnCheckedChangeListener(this);

        TextView versionTV = view.findViewById(R.id.tv_setting_version);
        // The version label is built from a string resource, with the version filled in as its
        // format argument.
        versionTV.setText(getString(R.string.setting_local_version_update_subtitle, "2.2.0.245"));

        devView = view.findViewById(R.id.dev);

        // The developer entry is visible in any mode that PosMode.isModeTrainOrNormal rejects, and
        // hidden otherwise.
        if (!PosMode.isModeTrainOrNormal()) {
            devView.setVisibility(View.VISIBLE);
        } else {
            devView.setVisibility(View.GONE);
        }
        devView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开开发者选项
                Navigator.openDevelop(getHostActivity());
            }
        });

        view.findViewById(R.id.tvExteraDevice).setOnClickListener(clickListener);


        RadioGroup rgSkingTouch = view.findViewById(R.id.rg_sking_touch);
        RadioGroup rgTableBiz = view.findViewById(R.id.rg_table_biz);

        // Only the first button is set, and only when SystemConfig reports a vertical layout.
        // Otherwise the group keeps the state the layout gives it.
        RadioButton rbSkingSwich = (RadioButton) rgSkingTouch.getChildAt(0);
        rbSkingSwich.setChecked(SystemConfig.isVerticalLayout());

        // A key 124 value of "0" selects the first table button; any other value selects the
        // second. Both groups are set before their listeners are added, so restoring the state
        // writes nothing.
        if (TextUtils.equals(PreferenceStore.getValue(124, "0"), "0")) {
            RadioButton rbTableBiz = (RadioButton) rgTableBiz.getChildAt(0);
            rbTableBiz.setChecked(true);
        } else {
            RadioButton rbTableBiz = (RadioButton) rgTableBiz.getChildAt(1);
            rbTableBiz.setChecked(true);
        }


        // Writes key 122 locally as "UD" for the skiing button or "LR" for the touch button. Any
        // other checked id writes nothing.
        rgSkingTouch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (R.id.rb_skiing == i) {
                    SystemConfig.setSetting(122, "UD");
                } else if (R.id.rb_touch == i) {
                    SystemConfig.setSetting(122, "LR");
                }
            }
        });

        // Mirrors the key 124 read above: the large-table button writes "0" and the normal button
        // writes "1".
        rgTableBiz.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (R.id.rb_table_large == i) {
                    SystemConfig.setSetting(124, "0");
                } else if (R.id.rb_table_normal == i) {
                    SystemConfig.setSetting(124, "1");
                }
            }
        });
        TextView tvDinnerName = view.findViewById(R.id.tv_dinner_name);
        TextView tvDinnerId = view.findViewById(R.id.tv_dinner_id);
        // Shows the session shop's name and its GUID as the shop id.
        tvDinnerName.setText(PosSession.getInstance().shopModel.fsShopName);
        tvDinnerId.setText(PosSession.getInstance().shopGuid);

        // A null host hides the fast-food section. Classes 11 and 12 hide it as well. Class 13
        // keeps it but hides the table-exit, table-business and rapid rows along with their
        // dividers. Any other class hides nothing.
        if (host == null) {
            view.findViewById(R.id.fastFoodSettingLayout).setVisibility(View.GONE);
        } else {
            switch (host.fiHostCls) {
                case 11:
                case 12:
                    view.findViewById(R.id.fastFoodSettingLayout).setVisibility(View.GONE);
                    break;
                case 13:
                    view.findViewById(R.id.line_exist).setVisibility(View.GONE);
                    view.findViewById(R.id.line_biz).setVisibility(View.GONE);
                    view.findViewById(R.id.tableExistLayout).setVisibility(View.GONE);
                    view.findViewById(R.id.tableBizLayout).setVisibility(View.GONE);
                    view.findViewById(R.id.rapidLayout).setVisibility(View.GONE);
                    break;
            }


        }

    }

    /**
     * Reads every switch from its source: five through SystemConfig option getters, five through
     * SystemConfig.getSetting by string key, and five through PreferenceStore. States are set
     * before listeners are attached, so the first fill from bindViews does not reach
     * onCheckedChanged.
     */
    private void refreshSwitches() {
        mergeSwitch.setChecked(SystemConfig.isOption144Enabled());
        memberPriceSwitch.setChecked(SystemConfig.isOption127Enabled());
        reportSwitch.setChecked(SystemConfig.isOption316Enabled());
        allowOverflowSwitch.setChecked(SystemConfig.isOption405Enabled());
        existSwitch.setChecked(SystemConfig.isOption119Enabled());

        //以下设置项按配置键直接读取
        rapidAutoPaySwitch.setChecked(TextUtils.equals(SystemConfig.getSetting("215", "0"), "1"));
        // Keys 317 and 321 are inverted: the switch is checked when the stored value is "0". For
        // example, a stored "0" shows as checked, and turning the switch off makes
        // onCheckedChanged upload "1".
        prebillSwitch.setChecked(TextUtils.equals(SystemConfig.getSetting("317", "0"), "0"));
        rapidAutoSwitch.setChecked(TextUtils.equals(SystemConfig.getSetting("134", "0"), "1"));
        // Key 320 defaults to "1", so this switch starts checked when nothing is stored.
        waiterPrintBillSwitch.setChecked(TextUtils.equals(SystemConfig.getSetting("320", "1"), "1"));
        printBillCutSwitch.setChecked(TextUtils.equals(SystemConfig.getSetting("321", "0"), "0"));

        tableUnlockSwitch.setChecked(TextUtils.equals(PreferenceStore.getValue(411, "0"), "1"));
        fastMealNoSwitch.setChecked(TextUtils.equals(PreferenceStore.getValue(416, "0"), "1"));

        rapidConfirmSwitch.setChecked(TextUtils.equals(PreferenceStore.getValue(417, "0"), "1"));

        waiterServerTurnSwitch.setChecked(PreferenceStore.isWaiterServerTurnOn());
        tvPrintTipsSwitch.setChecked(PreferenceStore.isTvPrintTipsOn());
        // Listeners are attached only while StateFlags is on. With it off the switches still show
        // values, but toggling them never reaches onCheckedChanged.
        if (StateFlags.isFlagOn()) {
            mergeSwitch.setOnCheckedChangeListener(this);
            memberPriceSwitch.setOnCheckedChangeListener(this);
            reportSwitch.setOnCheckedChangeListener(this);
            rapidAutoPaySwitch.setOnCheckedChangeListener(this);
            fastMealNoSwitch.setOnCheckedChangeListener(this);
            allowOverflowSwitch.setOnCheckedChangeListener(this);
            prebillSwitch.setOnCheckedChangeListener(this);
            rapidAutoSwitch.setOnCheckedChangeListener(this);
            waiterPrintBillSwitch.setOnCheckedChangeListener(this);
            printBillCutSwitch.setOnCheckedChangeListener(this);
            existSwitch.setOnCheckedChangeListener(this);
            tableUnlockSwitch.setOnCheckedChangeListener(this);
            rapidConfirmSwitch.setOnCheckedChangeListener(this);
            waiterServerTurnSwitch.setOnCheckedChangeListener(this);
            tvPrintTipsSwitch.setOnCheckedChangeListener(this);
        }
    }

    /**
     * 有部分key-value来自单独的接口，不做部分处理。
     */
    @BusMethod(name = "setting/refreshDBConfig", uiThread = true)
    public void onDbConfigRefreshed(String key, String value) {
        // Keys arrive as strings; keys not listed here are ignored. The null checks cover bus
        // calls that arrive before bindViews has run. Keys 321 and 317 use the same inverted
        // mapping as refreshSwitches, so a value of "0" checks the switch.
        switch (key) {
            case "144":
                // When listeners are attached, setChecked here reaches onCheckedChanged. For key
                // 144 the isPressed guard there keeps this programmatic change from being
                // uploaded.
                if (mergeSwitch != null) {
                    mergeSwitch.setChecked(TextUtils.equals(value, "1"));
                }
                break;
            case "316":
                if (reportSwitch != null) {
                    reportSwitch.setChecked(TextUtils.equals(value, "1"));
                }
                break;
            case "119":
                if (existSwitch != null) {
                    existSwitch.setChecked(TextUtils.equals(value, "1"));
                }
                break;
            case "321":
                if (printBillCutSwitch != null) {
                    printBillCutSwitch.setChecked(TextUtils.equals(value, "0"));
                }
                break;
            case "134":
                if (rapidAutoSwitch != null) {
                    rapidAutoSwitch.setChecked(TextUtils.equals(value, "1"));
                }
                break;
            case "317":
                if (prebillSwitch != null) {
                    prebillSwitch.setChecked(TextUtils.equals(value, "0"));
                }
                break;
            case "215":
                if (rapidAutoPaySwitch != null) {
                    rapidAutoPaySwitch.setChecked(TextUtils.equals(value, "1"));
                }
                break;
            case "320":
                if (waiterPrintBillSwitch != null) {
                    waiterPrintBillSwitch.setChecked(TextUtils.equals(value, "1"));
                }

                break;
        }
    }


    /**
     * 125、126不做更新处理。
     */
    @BusMethod(name = "setting/refreshSetting", uiThread = true)
    public void onSettingRefreshed(String key, String value) {
        // A key that does not parse as an int throws NumberFormatException before any case is
        // reached. Keys not listed are ignored.
        switch (Integer.valueOf(key)) {
            case 127:
                if (memberPriceSwitch != null) {
                    memberPriceSwitch.setChecked(TextUtils.equals(value, "1"));
                }
                break;
            case 405:
                if (allowOverflowSwitch != null) {
                    allowOverflowSwitch.setChecked(TextUtils.equals(value, "1"));
                }
                break;
            case 411:
                if (tableUnlockSwitch != null) {
                    tableUnlockSwitch.setChecked(TextUtils.equals(value, "1"));
                }
                break;
            case 413:
                // openTvSwitch always has this fragment as its listener, so a state change here
                // also runs setTvCallEnabled. The row visibility is then set again directly from
                // the value below.
                if (openTvSwitch != null) {
                    openTvSwitch.setChecked(TextUtils.equals(value, "1"));
                }
                if (tvSettingLayout != null) {
                    if (TextUtils.equals("1", value)) {
                        tvSettingLayout.setVisibility(View.VISIBLE);
                    } else {
                        tvSettingLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 416:
                if (fastMealNoSwitch != null) {
                    fastMealNoSwitch.setChecked(TextUtils.equals(value, "1"));
                }
                break;
            case 417:
                if (rapidConfirmSwitch != null) {
                    rapidConfirmSwitch.setChecked(TextUtils.equals(value, "1"));
                }
                break;
        }
    }

    /**
     * Receives both user toggles and programmatic setChecked calls from the refresh paths. Every
     * change is stored, however soon it follows the previous one.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Maps each switch id to its config key. Most cases upload through SettingSyncHelper, by
        // string key or by numeric id as each case shows. The two fast-food switches are written
        // locally, and the TV switch goes through setTvCallEnabled. Every case logs before it
        // writes.
        switch (compoundButton.getId()) {
            case R.id.switch_setting_merge:
                AppLog.writeLog("更多设置->点击了相同菜品是否合并", "", "", "6000", "");
                // Only this case requires isPressed, so a merge value set by refreshSwitches or by
                // the bus handler is not uploaded. The log line above is written either way.
                if (compoundButton.isPressed()) {
                    SettingSyncHelper.uploadSettingByKey("144", b ? "1" : "0");
                }
                break;
            case R.id.switch_setting_report:
                AppLog.writeLog("更多设置->点击了打烊是否打印报表", "", "", "6000", "");
                SettingSyncHelper.uploadSettingByKey("316", b ? "1" : "0");
                break;
            case R.id.switch_setting_rapid_auto:
                AppLog.writeLog("更多设置->秒点自动下厨", "", "", "6000", "");
                SettingSyncHelper.uploadSettingByKey("134", b ? "1" : "0");
                break;
            case R.id.switch_setting_waiter_mera_prebill:
                AppLog.writeLog("更多设置->美小二通过区域打印预结单", "", "", "6000", "");
                // Inverted like the read side: checked uploads "0" and unchecked uploads "1".
                SettingSyncHelper.uploadSettingByKey("317", b ? "0" : "1");
                break;
            case R.id.switch_setting_rapid_auto_pay:
                AppLog.writeLog("更多设置->点击了秒付是否自动结账", "", "", "6000", "");
                SettingSyncHelper.uploadSettingByKey("215", b ? "1" : "0");
                break;
            case R.id.switch_setting_auto_use_member_price:
                AppLog.writeLog("更多设置->点击了默认使用会员价", "", "", "6000", "");
                SettingSyncHelper.uploadSettingById(127, b ? "1" : "0");
                break;
            case R.id.switch_setting_exist:
                AppLog.writeLog("更多设置->点击了下单是否登出", "", "", "6000", "");
                SettingSyncHelper.uploadSettingByKey("119", b ? "1" : "0");
                break;
            case R.id.switch_setting_waiter_print_bill:
                AppLog.writeLog("更多设置->秒付结账单按区域打印", "", "", "6000", "");
                SettingSyncHelper.uploadSettingByKey("320", b ? "1" : "0");
                break;
            case R.id.switch_setting_print_bill_cut:
                AppLog.writeLog("更多设置->结账单切单设置", "", "", "6000", "");
                // Same inversion as key 317: checked uploads "0" and unchecked uploads "1".
                SettingSyncHelper.uploadSettingByKey("321", b ? "0" : "1");
                break;
            case R.id.switch_setting_table_unlock_and_shot_off:
                AppLog.writeLog("更多设置->点击了桌台解锁", "", "", "6000", "");
                SettingSyncHelper.uploadSettingById(411, b ? "1" : "0");
                break;
            case R.id.switch_setting_allow_pay_overlaw:
                AppLog.writeLog("更多设置->产生溢收是否可结账", "", "", "6000", "");
                SettingSyncHelper.uploadSettingById(405, b ? "1" : "0");
                break;
            case R.id.switch_setting_fastmealno_auto:
                AppLog.writeLog("更多设置->点击了自动牌号", "", "", "6000", "");
                SettingSyncHelper.uploadSettingById(416, b ? "1" : "0");
                break;
            case R.id.swRapidConfirm:
                AppLog.writeLog("更多设置->秒付确认", "", "", "6000", "");
                SettingSyncHelper.uploadSettingById(417, b ? "1" : "0");
                break;
            case R.id.switch_waiter_server_turn:
                AppLog.writeLog("更多设置->点击了美小二服务开关按钮", "", "", "6000", "");
                // Keys 423 and 424 are read back through named PreferenceStore getters in
                // refreshSwitches, and neither bus handler updates them.
                SettingSyncHelper.uploadSettingById(423, b ? "1" : "0");
                break;
            case R.id.switch_tv_print_mwtips:
                AppLog.writeLog("更多设置->点击了 预结单、结账单、第三方外卖结账单、微信外卖结账单等小票底部不显示“本服务由示例科技提供”文案 按钮", "", "", "6000", "");
                SettingSyncHelper.uploadSettingById(424, b ? "1" : "0");
                break;
            case R.id.switch_setting_fastpos_open:
                AppLog.writeLog("更多设置->点击了快餐连续点单", "", "", "6000", "");
                // Fast-food keys 125 and 126 are only saved locally, with no upload, and
                // onSettingRefreshed does not handle them.
                SystemConfig.setSetting(125, b ? "1" : "0");
                break;
            case R.id.switch_setting_fastpos_num:
                AppLog.writeLog("更多设置->点击了快餐牌号", "", "", "6000", "");
                SystemConfig.setSetting(126, b ? "1" : "0");
                break;
            case R.id.switch_setting_open_tv:
                AppLog.writeLog("更多设置->点击了电视叫号开关按钮 :" + b, "", "", "6000", "");
                // The log line includes the new state, and the permission check and storing are
                // left to setTvCallEnabled.
                setTvCallEnabled(b);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one setTvCallEnabled passes along with the overlay-permission
        // intent.
        switch (requestCode) {
            // 悬浮窗权限设置页返回
            case 1:
                // Below API 24 this result is ignored, matching setTvCallEnabled, which only asks
                // for the permission from API 24 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (android.provider.Settings.canDrawOverlays(AppContext.getContext())) {
                        // If permission was granted, key 413 is stored as "1" and the TV row is
                        // shown. If it was denied, unchecking the switch runs onCheckedChanged and
                        // setTvCallEnabled(false), which uploads "0" and hides the row.
                        SettingSyncHelper.uploadSettingById(413, "1");
                        tvSettingLayout.setVisibility(View.VISIBLE);
                    } else {
                        openTvSwitch.setChecked(false);
                    }
                }
                break;
        }
    }

    private void setTvCallEnabled(boolean enabled) {
        // Enabling on API 24 or later without overlay permission stores nothing yet. The dialog
        // either opens the system overlay-permission page for this package, finished in
        // onActivityResult, or unchecks the switch, which comes back here with false.
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!Settings.canDrawOverlays(getHostContext())) {
                DialogHelper.showConfirmDialog(this, "开启电视叫号功能", "建议开启，关闭后无法正常使用电视叫号", "否", "是（建议开启）", () -> {
                    Intent intent = new Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getHostContext().getPackageName()));
                    startActivityForResult(intent, 1);
                }, () -> openTvSwitch.setChecked(false));
                return;
            }
        }
        // Every other path stores the value at once. For example, true with permission granted
        // uploads "1" and shows the row, and false uploads "0" and hides it.
        SettingSyncHelper.uploadSettingById(413, enabled ? "1" : "0");
        if (enabled) {
            tvSettingLayout.setVisibility(View.VISIBLE);
        } else {
            tvSettingLayout.setVisibility(View.GONE);
        }
    }
}

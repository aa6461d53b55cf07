/*
 * Hosts the dinner table page and the fast food order page inside one layout and shows one of them
 * according to the mode held by an OrderModeSwitcher. Lifecycle and hidden changes are forwarded
 * to both child pages. The fragment registers with DriverBus so other modules can ask it to
 * refresh tables. It also opens fast food orders. onOpenOrder settles which bill source to use and
 * may ask for a number on a keyboard dialog. openFastFoodOrder then starts the order through
 * FastFoodOrderFacade and launches the fast order page.
 */
package com.raldelor.android.pos.business.table.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.pos.base.HomeFragment;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.fastfood.FastFoodOrdersFragment;
import com.raldelor.android.pos.business.fastfood.dialog.BillSourceChoiceFragmentDialog;
import com.raldelor.android.pos.business.orderdishes.view.widget.OrderModeSwitcher;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.business.personcount.OnCountConfirmListener;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.fastfood.StartFastFoodOrderResponse;
import com.raldelor.android.pos.db.business.BillSourceDBModel;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;

import unnamed.AppLog;
import unnamed.BusMethod;
import unnamed.ConfigFlags;
import unnamed.FastFoodOrderFacade;
import unnamed.ListUtils;
import unnamed.OrderFragmentLauncher;
import unnamed.ToastUtils;

/**
 * 桌台列表
 */
public class TablesFragment extends HomeFragment implements DriverModule, OrderModeSwitcher.OrderModeListener {
    private DinnerTablesFragment dinnerTablesFragment = null;
    private FastFoodOrdersFragment fastFoodFragment = null;
    /**
     * Holds the current mode that switchPage reads; it is created in initTitleTab and handed to
     * the dinner page as its area picker.
     */
    private OrderModeSwitcher tabSwitcher;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.table_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers this module so the refreshTables bus method can be reached while the view
        // exists.
        DriverBus.register(this);

        // Order matters: initChildren passes tabSwitcher to the dinner page and reads its
        // currentMode, so the switcher must exist first.
        initTitleTab(view);
        initChildren(view);
    }

    private void initTitleTab(View view) {
        View tabsView = view.findViewById(R.id.tablesTitleTab);
        tabSwitcher = new OrderModeSwitcher();
        tabSwitcher.setListener(this);
        tabSwitcher.bindViews(getContext(), tabsView);

    }

    private void initChildren(View view) {
        dinnerTablesFragment = new DinnerTablesFragment();
        dinnerTablesFragment.setHostPage(this);
        dinnerTablesFragment.bindView(view.findViewById(R.id.child_dinner));
        // onResume and onPause later call resumeRefresh and pauseRefresh on this child.
        dinnerTablesFragment.initRefreshTimer();
        dinnerTablesFragment.setAreaPicker(tabSwitcher);

        fastFoodFragment = new FastFoodOrdersFragment();
        fastFoodFragment.setHostPage(this);
        fastFoodFragment.bindView(view.findViewById(R.id.child_fastfood));
        //加载数据源
        fastFoodFragment.loadData();

        switchPage(tabSwitcher.currentMode);
    }

    /**
     * Mode 0 shows the dinner page and mode 1 the fast food page; any other value leaves both
     * visibilities unchanged.
     */
    private void switchPage(int pageIndex) {
        switch (pageIndex) {
            case 0:
                dinnerTablesFragment.setViewVisible(true);
                fastFoodFragment.setViewVisible(false);
                break;
            case 1:
                dinnerTablesFragment.setViewVisible(false);
                fastFoodFragment.setViewVisible(true);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        dinnerTablesFragment.resumeRefresh();
        fastFoodFragment.onParentResume();
        // switchPage runs after refreshMode so the page shown matches whatever currentMode holds
        // after the refresh.
        tabSwitcher.refreshMode();
        switchPage(tabSwitcher.currentMode);
    }

    @Override
    public void onPause() {
        super.onPause();
        dinnerTablesFragment.pauseRefresh();
        fastFoodFragment.onParentPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dinnerTablesFragment.handleHiddenChange(hidden);
        fastFoodFragment.handleHiddenChange(hidden);
        // Besides the two direct children, other bus listeners are told about the change under the
        // event name as spelled here.
        DriverBus.notifyDriver("onParentHinddenChanged", hidden);
    }

    @BusMethod(name = "table/refreshTablesFromBiz", enabled = true)
    public void refreshTables() {
        DriverBus.notifyDriver("requestDataFromBiz");
    }

    @Override
    public String getModuleName() {
        return "table";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDinnerSelected() {
        // Both tab callbacks read currentMode instead of passing a fixed index, so the switcher's
        // mode decides the page.
        switchPage(tabSwitcher.currentMode);
    }

    @Override
    public void onFastfoodSelected() {
        switchPage(tabSwitcher.currentMode);
    }

    @Override
    public void onOpenOrder(String sourceId) {
        String sourceIdTmp = sourceId;
        boolean openOrder = true;
        // A sourceId other than "-1" is kept only if it is among the session's bill sources;
        // otherwise the picker opens and no order starts yet. For example, id "3" with sources "1"
        // and "2" opens the picker with "-1" preselected.
        if (!TextUtils.equals("-1", sourceIdTmp)) {
            //判断设置的来源是否存在，不存在就用默认的
            boolean isEquals = false;
            for (BillSourceDBModel item : PosSession.getInstance().billSources) {
                if (TextUtils.equals(item.fsBillSourceId, sourceIdTmp)) {
                    isEquals = true;
                    break;
                }
            }
            //不存在
            if (!isEquals) {
                sourceIdTmp = "-1";
                //弹出来源
                showBillSourceDialog(sourceIdTmp);
                openOrder = false;
            }
        } else {
            //只有一个默认的
            if (ListUtils.isNullOrEmpty(PosSession.getInstance().billSources) || PosSession.getInstance().billSources.size() <= 1) {
                openOrder = true;
                sourceIdTmp = "1";
            } else {
                openOrder = false;
                showBillSourceDialog(sourceId);
            }
        }


        // Reached only when the source was settled without the picker; a source picked in the
        // dialog opens its order from showBillSourceDialog instead.
        if (openOrder) {
            final String fsBillSourceId = sourceIdTmp;
            // With option 126 on, the number entered on the keyboard is passed along; otherwise -1
            // tells openFastFoodOrder to leave the meal number unchanged.
            if (ConfigFlags.isOption126Enabled()) {
                showNumberKeyboard(new OnCountConfirmListener() {
                    @Override
                    public void onConfirm(BigDecimal oldCount, BigDecimal newCount) {
                        openFastFoodOrder(fsBillSourceId, newCount.intValue());
                    }
                });
            } else {
                openFastFoodOrder(sourceIdTmp, -1);
            }
        }
    }

    public void showBillSourceDialog(String selectSourceId) {
        BillSourceChoiceFragmentDialog mSourceChoiceFragmentDialog = BillSourceChoiceFragmentDialog.newInstance(selectSourceId);
        // A picked source follows the same option 126 path as onOpenOrder and uses the picked
        // source's id.
        mSourceChoiceFragmentDialog.setOnSourceSelectedListener(new BillSourceChoiceFragmentDialog.OnSourceSelectedListener() {
            @Override
            public void onSourceSelected(final BillSourceDBModel source) {
                if (ConfigFlags.isOption126Enabled()) {
                    showNumberKeyboard(new OnCountConfirmListener() {
                        @Override
                        public void onConfirm(BigDecimal oldCount, BigDecimal newCount) {
                            openFastFoodOrder(source.fsBillSourceId, newCount.intValue());
                        }
                    });
                } else {
                    openFastFoodOrder(source.fsBillSourceId, -1);
                }

            }
        });
        DialogHelper.showFragment(this, mSourceChoiceFragmentDialog, "table");
    }

    private void showNumberKeyboard(OnCountConfirmListener onCountConfirmListener) {
        // Only logs; nothing is displayed.
        showMessage("显示输入牌号");
        CountKeyboardFragment keyboardFragment = new CountKeyboardFragment();
        keyboardFragment.setTitle(getString(R.string.title_set_number));
        // The keyboard starts at 1, allows zero and sets 999 as its maximum.
        keyboardFragment.setValue(1);
        keyboardFragment.setEmptyHint(getString(R.string.error_tips_input_number));
        keyboardFragment.setAllowZero(true);
        keyboardFragment.setMaxValue(999);
        keyboardFragment.setOnConfirmListener(onCountConfirmListener);
        DialogHelper.showFragment(getBaseActivity(), keyboardFragment, CountKeyboardFragment.TAG);
    }

    private void openFastFoodOrder(String sourceId, final int mealNumber) {
        // Both callbacks dismiss this progress dialog, before the order page opens or before the
        // error toast shows.
        ProgressDialogs.show(getBaseActivity(), R.string.order_fast_food_open_ing);

        new FastFoodOrderFacade().startFastFoodOrder(sourceId,
                new ResultCallback<StartFastFoodOrderResponse>() {
                    @Override
                    public void onSuccess(StartFastFoodOrderResponse response) {
                        logMessage("快餐开单成功", response);
                        // Any count from 0 upward is written as text, so 0 becomes "0"; -1 keeps
                        // whatever meal number the response carried.
                        if (mealNumber >= 0) {
                            response.fastOrderModel.mealNumber = "" + mealNumber;
                        }
                        ProgressDialogs.dismiss(getBaseActivity());
                        // Opens the fast order dish page in the main_menufragment container with
                        // the new order and its menu items.
                        OrderFragmentLauncher.showFastOrderDishes(TablesFragment.this, R.id.main_menufragment, response.fastOrderModel, response.menuItems);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        showMessage("快餐开单失败：" + errorMsg);
                        ProgressDialogs.dismiss(getBaseActivity());
                        ToastUtils.showToast(errorMsg);
                    }
                });
    }

    /**
     * Despite its name, it only writes a log entry through logMessage with an empty payload.
     */
    public void showMessage(String message) {
        logMessage(message, "");
    }

    /**
     * Every entry gets the same prefix and the same fixed extra arguments; o is passed through as
     * the payload.
     */
    public void logMessage(String message, Object o) {
        AppLog.writeLog("点菜收银界面->" + message, "", "", "1000", o);
    }
}

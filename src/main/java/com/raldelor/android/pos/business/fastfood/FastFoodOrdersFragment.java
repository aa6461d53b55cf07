/*
 * Meal-number list that sits in the tables page; it is a plain object driven by its host, not an
 * Android fragment. The host calls setHostPage before bindView, because bindView builds the
 * adapter with hostPage, and then toggles it with setViewVisible. loadData fetches orders for
 * billSourceId and replaces the adapter's items. Tapping a number fetches that order and opens the
 * dishes page. As bus module "fastfoodOrders" it reloads when the bill source changes or the table
 * page refreshes, and the resume and unhide hooks reload only while it is visible.
 */
package com.raldelor.android.pos.business.fastfood;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.pos.air.business.fastfood.order.MealNumberAdapter;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.fastfood.StartFastFoodOrderResponse;
import com.raldelor.android.pos.db.business.fastfood.FastFoodSimpInfo;
import com.raldelor.myd.xiaosan.R;

import java.util.List;

import unnamed.BusMethod;
import unnamed.FastFoodOrderFacade;
import unnamed.OrderFragmentLauncher;
import unnamed.ToastUtils;

/**
 * 桌台页中的快餐单列表（与 DinnerTablesFragment 并列的子视图）：按账单来源列出当前营业日的快餐单（牌号），点牌号打开点菜页
 */
public class FastFoodOrdersFragment implements DriverModule {
    private BaseActivity2 hostPage;
    private View rootView;
    /**
     * Gates the reloads in onParentResume and handleHiddenChange so a hidden list never fetches.
     */
    private boolean visible = false;
    // 空表示全部来源
    private String billSourceId = "";
    private MealNumberAdapter adapter;

    public void setHostPage(BaseActivity2 hostPage) {
        this.hostPage = hostPage;
    }

    public void bindView(View root) {
        // The view passed in must itself be the RecyclerView.
        RecyclerView listView = (RecyclerView) root;
        listView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        adapter = new MealNumberAdapter(hostPage);
        adapter.setListener(new MealNumberAdapter.OnMealNumberSelectedListener() {
            @Override
            public void onMealNumberSelected(String order_id) {
                openOrder(order_id);
            }
        });
        listView.setAdapter(adapter);
        rootView = listView;
        DriverBus.register(this);
    }

    public void setViewVisible(boolean visible) {
        this.visible = visible;
        // bindView must have run first, because rootView is set there.
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            loadData();
        }
    }

    public void loadData() {
        new FastFoodOrderFacade().listFastFoodOrders(billSourceId, new ResultCallback<List<FastFoodSimpInfo>>() {
            @Override
            public void onSuccess(List<FastFoodSimpInfo> result) {
                // Cleared before adding, so a null result leaves an empty list.
                adapter.items.clear();
                if (result != null) {
                    adapter.items.addAll(result);
                }
                // 桌台页上没有当前单：不选中牌号，点哪个牌号都打开它
                adapter.selectedPosition = -1;
                adapter.notifyDataChanged();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private void openOrder(String orderId) {
        ProgressDialogs.show(hostPage, R.string.progress_loading);
        // Fetches the full order and its items, then opens the dishes page with them; the progress
        // dialog is dismissed either way.
        new FastFoodOrderFacade().endFastFoodOrder(orderId, new ResultCallback<StartFastFoodOrderResponse>() {
            @Override
            public void onSuccess(StartFastFoodOrderResponse response) {
                ProgressDialogs.dismiss(hostPage);
                OrderFragmentLauncher.showFastOrderDishes(hostPage, R.id.main_menufragment, response.fastOrderModel, response.menuItems);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ProgressDialogs.dismiss(hostPage);
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @BusMethod(name = "fastfoodOrders/selectionBillSource", enabled = true)
    public void selectionBillSource(String sourceId) {
        // Null becomes "" so the stored id is never null.
        billSourceId = sourceId == null ? "" : sourceId;
        loadData();
    }

    /**
     * 桌台页从业务中心刷新（table/refreshTablesFromBiz）时一并刷新快餐单
     */
    @BusMethod(name = "fastfoodOrders/requestDataFromBiz", enabled = true)
    public void requestDataFromBiz() {
        loadData();
    }

    public void onParentResume() {
        if (visible) {
            loadData();
        }
    }

    public void onParentPause() {
    }

    public void handleHiddenChange(boolean hidden) {
        if (!hidden && visible) {
            loadData();
        }
    }

    @Override
    public String getModuleName() {
        return "fastfoodOrders";
    }
}

package com.raldelor.android.pos.business.fastfood;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.fastfood.StartFastFoodOrderResponse;
import com.raldelor.android.pos.db.business.fastfood.FastFoodSimpInfo;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BusMethod;
import unnamed.FastFoodOrderFacade;
import unnamed.OrderFragmentLauncher;
import unnamed.ToastUtils;

/**
 * 桌台页中的快餐单列表（与 DinnerTablesFragment 并列的子视图）：按账单来源列出当前营业日的快餐单，点单号打开点菜页
 */
public class FastFoodOrdersFragment implements DriverModule {
    private BaseActivity2 hostPage;
    private View rootView;
    private boolean visible = false;
    // 空表示全部来源
    private String billSourceId = "";
    private final List<FastFoodSimpInfo> orders = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public void setHostPage(BaseActivity2 hostPage) {
        this.hostPage = hostPage;
    }

    public void bindView(View root) {
        // 布局中只有占位 View，这里换成列表
        ListView listView = new ListView(root.getContext());
        listView.setId(root.getId());
        ViewGroup parent = (ViewGroup) root.getParent();
        int index = parent.indexOfChild(root);
        parent.removeViewAt(index);
        parent.addView(listView, index, root.getLayoutParams());
        rootView = listView;

        adapter = new ArrayAdapter<>(root.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openOrder(orders.get(position).order_id);
            }
        });
        DriverBus.register(this);
    }

    public void setViewVisible(boolean visible) {
        this.visible = visible;
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            loadData();
        }
    }

    public void loadData() {
        new FastFoodOrderFacade().listFastFoodOrders(billSourceId, new ResultCallback<List<FastFoodSimpInfo>>() {
            @Override
            public void onSuccess(List<FastFoodSimpInfo> result) {
                orders.clear();
                adapter.clear();
                if (result != null) {
                    orders.addAll(result);
                }
                for (FastFoodSimpInfo info : orders) {
                    adapter.add(info.mealNumber + "  " + info.fsBillSourceName + "  " + info.create_time + (info.hasPayInfo == 1 ? "  已付款" : ""));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private void openOrder(String orderId) {
        ProgressDialogs.show(hostPage, R.string.progress_loading);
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
        billSourceId = sourceId == null ? "" : sourceId;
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

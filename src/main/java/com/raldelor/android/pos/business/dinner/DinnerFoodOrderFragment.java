package com.raldelor.android.pos.business.dinner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.orderdishes.view.widget.OrderDishesTableView;
import com.raldelor.android.pos.business.pay.view.component.OnItemSelectedListener;
import com.raldelor.android.pos.business.prepay.PrePayLauncher;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import unnamed.BusMethod;
import unnamed.DishOrderSession;
import unnamed.IntPair;
import unnamed.OrderDishesContext;
import unnamed.OrderTableApi;
import unnamed.PayOrderOpener;
import unnamed.ToastUtils;

/**
 * 正餐点菜页：台位信息栏、已点与待下单菜品、下单与结账。作为 orderDishesView 模块接收加菜与会员变化
 */
public class DinnerFoodOrderFragment extends BaseFragment implements DriverModule, OrderDishesTableView.TableActionListener {
    // 预付金
    public BigDecimal amount = BigDecimal.ZERO;
    private DishOrderSession session;
    private IntPair seatCoordinate;
    private boolean rebuildDiyDishes = false;
    private int insertPosition = 0;
    private OrderDishesTableView tableView;
    private ArrayAdapter<String> dishAdapter;

    public void initOrder(DishOrderSession session, IntPair seatCoordinate) {
        this.session = session;
        this.seatCoordinate = seatCoordinate;
        session.refreshTable();
    }

    public void initOrder(DishOrderSession session, boolean rebuildDiyDishes, int insertPosition, IntPair seatCoordinate) {
        initOrder(session, seatCoordinate);
        this.rebuildDiyDishes = rebuildDiyDishes;
        this.insertPosition = insertPosition;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setClickable(true);
        tableView = new OrderDishesTableView(getActivity());
        tableView.setDishesContext(new OrderDishesContext(this, session));
        tableView.setOnOrderDishesTableViewClickListener(this);
        tableView.prepayAmount = amount;
        tableView.refreshPrepay();
        root.addView(tableView);

        ListView listView = new ListView(getActivity());
        dishAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(dishAdapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(getActivity());
        Button orderButton = new Button(getActivity());
        orderButton.setText("下单");
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
        buttons.addView(orderButton);
        Button payButton = new Button(getActivity());
        payButton.setText("结账");
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPay();
            }
        });
        buttons.addView(payButton);
        root.addView(buttons);

        DriverBus.register(this);
        notifyall();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DriverBus.unregister(this);
    }

    private void addRows(java.util.List<MenuItem> items, String mark) {
        for (MenuItem item : items) {
            dishAdapter.add(mark + item.name + "  x" + item.menuBiz.buyNum.stripTrailingZeros().toPlainString() + "  ¥" + item.menuBiz.totalPrice.toPlainString());
        }
    }

    @BusMethod(name = "orderDishesView/notifyall", enabled = true)
    public void notifyall() {
        if (dishAdapter == null) {
            return;
        }
        dishAdapter.clear();
        addRows(session.tempOrder.tempSelectedMenuList, "[未下单] ");
        if (session.orderCache != null) {
            addRows(session.orderCache.originMenuList, "");
        }
        dishAdapter.notifyDataSetChanged();
        tableView.refreshMember();
    }

    @BusMethod(name = "orderDishesView/clickone", enabled = true)
    public void clickone(MenuItem item) {
        session.addDish(item);
        notifyall();
    }

    @BusMethod(name = "orderDishesView/loginInMember", enabled = true)
    public void loginInMember(OrderCache orderCache) {
        session.orderCache = orderCache;
        session.rebuildCounts();
        notifyall();
    }

    @BusMethod(name = "orderDishesView/loginOutMember", enabled = true)
    public void loginOutMember() {
        notifyall();
    }

    private void submitOrder() {
        if (session.tempOrder.tempSelectedMenuList.isEmpty()) {
            ToastUtils.showToast("请先点菜");
            return;
        }
        ProgressDialogs.show(this, R.string.progress_waiting);
        ResultCallback<OrderCache> callback = new ResultCallback<OrderCache>() {
            @Override
            public void onSuccess(OrderCache orderCache) {
                ProgressDialogs.dismiss(DinnerFoodOrderFragment.this);
                session.orderCache = orderCache;
                session.resetOrder();
                session.refreshTable();
                session.rebuildCounts();
                notifyall();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ProgressDialogs.dismiss(DinnerFoodOrderFragment.this);
                ToastUtils.showToast(errorMsg);
            }
        };
        if (session.orderCache == null) {
            OrderTableApi.openTableAndCheckToOrder(session.tempOrder, callback);
        } else {
            OrderTableApi.checkToOrder(session.tempOrder, session.orderCache.orderID, false, callback);
        }
    }

    private void openPay() {
        if (session.orderCache == null) {
            ToastUtils.showToast("请先下单");
            return;
        }
        PayOrderOpener.open(this, session.orderCache.orderID, R.id.main_menufragment, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                dismissSelf();
            }
        });
    }

    @Override
    public void onBackClick() {
        dismissSelf();
    }

    @Override
    public void onPrepayClick(String tableId, String orderId) {
        PrePayLauncher.show(this, tableId, orderId, session);
    }

    @Override
    public String getModuleName() {
        return "orderDishesView";
    }
}

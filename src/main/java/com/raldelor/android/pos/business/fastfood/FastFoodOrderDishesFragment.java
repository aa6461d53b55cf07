package com.raldelor.android.pos.business.fastfood;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.pos.air.business.fastfood.FastFoodOperationLayout;
import com.raldelor.android.pos.air.business.member.dialog.MemberBindDialogFragment;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.member.view.MemberBindScannerDialogFragment;
import com.raldelor.android.pos.business.member.view.OnMemberBindListener;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoAndBindToOrderResponse;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.order.view.discount.DiscountDialogLauncher;
import com.raldelor.android.pos.business.order.view.discount.FastFoodDiscountCallback;
import com.raldelor.android.pos.business.orderdishes.view.fragment.OrderDishesBatchAddRequestFragment;
import com.raldelor.android.pos.business.pay.view.component.OnItemSelectedListener;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.discount.FastFoodDoDiscountResponse;
import com.raldelor.android.pos.connect.business.fastfood.OnlyOrderMenuItemsResponse;
import com.raldelor.android.pos.connect.business.fastfood.StartFastFoodOrderResponse;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.business.thirdorder.ThirdOrderDishAdapter;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FastFoodOrderFacade;
import unnamed.FastOrderParams;
import unnamed.OrderFragmentLauncher;
import unnamed.PayOrderOpener;
import unnamed.ToastUtils;

/**
 * 快餐点菜页：显示快餐单（餐牌号、菜品、合计），底栏可整单备注、折扣、下单、结账
 */
public class FastFoodOrderDishesFragment extends BaseFragment implements FastFoodOperationLayout.FastFoodOperationClickListener {
    protected FastOrderParams params;
    private TextView titleLabel;
    protected ThirdOrderDishAdapter adapter;
    private FastFoodOperationLayout operationLayout;
    private final FastFoodOrderFacade facade = new FastFoodOrderFacade();

    public void setParams(FastOrderParams params) {
        this.params = params;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fastfood_order_dishes, container, false);
        titleLabel = (TextView) root.findViewById(R.id.fastfood_order_title);
        titleLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelf();
            }
        });
        ListView listView = (ListView) root.findViewById(R.id.fastfood_order_dishes_lv);
        adapter = new ThirdOrderDishAdapter(this, params);
        listView.setAdapter(adapter);
        operationLayout = (FastFoodOperationLayout) root.findViewById(R.id.fastfood_order_operation);
        operationLayout.setOnFastFoodOperationClickListener(this);
        refresh();
        return root;
    }

    protected void refresh() {
        titleLabel.setText("< 餐牌号 " + params.order.mealNumber + "  单号 " + params.getOrderId());
        adapter.notifyDataSetChanged();
        operationLayout.setTotalPrice("¥" + params.order.totalPrice.toPlainString());
        operationLayout.setOrderNumber(params.menuItems.size());
        unnamed.PosDispatcher.getInstance().dispatchPayment(params);
    }

    /** 未下单的菜 */
    protected ArrayList<MenuItem> newItems() {
        ArrayList<MenuItem> list = new ArrayList<>();
        for (MenuItem item : params.menuItems) {
            if (!params.order.isOrderedSeqNo(item.menuBiz.orderSeqID)) {
                list.add(item);
            }
        }
        return list;
    }

    /** 从业务中心重取订单并刷新 */
    protected void reloadOrder() {
        facade.endFastFoodOrder(params.getOrderId(), new ResultCallback<StartFastFoodOrderResponse>() {
            @Override
            public void onSuccess(StartFastFoodOrderResponse response) {
                params.fastOrderModel = response.fastOrderModel;
                params.menuItems.clear();
                params.menuItems.addAll(response.menuItems);
                params.prepare();
                if (getView() != null) {
                    refresh();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    public void onRequestClick() {
        ArrayList<MenuItem> items = newItems();
        if (items.isEmpty()) {
            ToastUtils.showToast("没有未下单的菜品");
            return;
        }
        OrderFragmentLauncher.showBatchAddRequest(this, items, new ArrayList<NoteItemModel>(), new OrderDishesBatchAddRequestFragment.SelectionCallback() {
            @Override
            public void onSelectionConfirmed(List<MenuItem> menuItems) {
                refresh();
            }
        }, false);
    }

    @Override
    public void onDiscountClick() {
        DiscountDialogLauncher.showFastMultiDiscountDialog(this, params, new FastFoodDiscountCallback() {
            @Override
            public void onSuccess(FastFoodDoDiscountResponse responseData) {
                reloadOrder();
            }
        });
    }

    @Override
    public void onGetOrderClick() {
        ArrayList<MenuItem> items = newItems();
        if (items.isEmpty()) {
            ToastUtils.showToast("没有未下单的菜品");
            return;
        }
        ProgressDialogs.show(this, R.string.progress_waiting);
        facade.orderMenuItems(params.getOrderId(), items, params.order.mealNumber, new ResultCallback<OnlyOrderMenuItemsResponse>() {
            @Override
            public void onSuccess(OnlyOrderMenuItemsResponse response) {
                ProgressDialogs.dismiss(FastFoodOrderDishesFragment.this);
                reloadOrder();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ProgressDialogs.dismiss(FastFoodOrderDishesFragment.this);
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    public void onMemberClick() {
        if (params.isMember()) {
            ToastUtils.showToast("已绑定会员");
            return;
        }
        MemberBindScannerDialogFragment dialog = PosSession.getInstance().isRetailMode() ? new MemberBindDialogFragment() : new MemberBindScannerDialogFragment();
        dialog.setOrderId(params.getOrderId());
        dialog.setMemberBindListener(new OnMemberBindListener() {
            @Override
            public void onResult(QueryMemberInfoAndBindToOrderResponse response) {
                reloadOrder();
            }
        });
        DialogHelper.showFragment(this, dialog, "MemberBindDialogFragment");
    }

    @Override
    public void onCheckClick() {
        if (!facade.isOrderLocked(params)) {
            return;
        }
        PayOrderOpener.open(this, params.getOrderId(), R.id.main_menufragment, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                dismissSelf();
            }
        });
    }
}

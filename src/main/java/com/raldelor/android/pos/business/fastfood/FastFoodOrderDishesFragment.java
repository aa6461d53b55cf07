/*
 * Fast-food ordering screen that keeps the whole order in params.menuItems, where each item's
 * orderSeqID decides whether it is already sent (params.order.isOrderedSeqNo) or still pending.
 * newItems() picks out the pending items, and refresh() rebuilds the counts, the total and the
 * labels from them. Menu taps arrive on the bus as orderDishesView/clickone and append pending
 * items. The row buttons edit or remove pending items and send void requests for sent ones. The
 * bottom bar sends pending items, applies discounts, binds a member or opens payment, and after
 * each server change reloadOrder() replaces the item list with the server's copy.
 */
package com.raldelor.android.pos.business.fastfood;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.drivenbus.DriverModule;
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
import com.raldelor.android.pos.business.orderdishes.view.widget.OrderMenuPanel;
import com.raldelor.android.pos.business.orderdishes.view.widget.choosenum.ChooseNumCallback;
import com.raldelor.android.pos.business.orderdishes.view.widget.choosenum.ChooseNumLauncher;
import com.raldelor.android.pos.business.pay.view.component.OnItemSelectedListener;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.discount.FastFoodDoDiscountResponse;
import com.raldelor.android.pos.connect.business.fastfood.BactchReturnDishesForFastFoodResponse;
import com.raldelor.android.pos.connect.business.fastfood.OnlyOrderMenuItemsResponse;
import com.raldelor.android.pos.connect.business.fastfood.StartFastFoodOrderResponse;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.db.business.menu.bean.VoidMenuItemModel;
import com.raldelor.android.pos.business.thirdorder.ThirdOrderDishAdapter;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import unnamed.BusMethod;
import unnamed.ClickThrottle;
import unnamed.DateUtils;
import unnamed.DishOrderSession;
import unnamed.FastFoodOrderFacade;
import unnamed.FastOrderParams;
import unnamed.OrderApi;
import unnamed.OrderDishUtils;
import unnamed.OrderFragmentLauncher;
import unnamed.PayOrderOpener;
import unnamed.PrintTaskSync;
import unnamed.ToastUtils;

/**
 * 快餐点菜页：快餐单（餐牌号、菜品、合计）与菜单，所选菜品可改数量、删除或退菜，底栏可整单备注、折扣、会员、下单、结账。
 * 作为 orderDishesView 模块接收菜单点的菜
 */
public class FastFoodOrderDishesFragment extends BaseFragment implements DriverModule, FastFoodOperationLayout.FastFoodOperationClickListener {
    /**
     * Shared by the adapter and every handler below; it must be set through setParams before
     * onCreateView, which reads params.order and params.menuItems without null checks.
     */
    protected FastOrderParams params;
    private TextView titleLabel;
    protected ThirdOrderDishAdapter adapter;
    private FastFoodOperationLayout operationLayout;
    private OrderMenuPanel menuPanel;
    // 未下单菜品的数量统计（菜单角标、沽清检查）
    private final DishOrderSession counts = new DishOrderSession();
    /**
     * One facade serves this page from the first query in lockOrder to the release in
     * onDestroyView.
     */
    private final FastFoodOrderFacade facade = new FastFoodOrderFacade();

    /**
     * Nothing here checks params for null, so this call has to come before the view is created.
     */
    public void setParams(FastOrderParams params) {
        this.params = params;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fast_food_order_dishes, container, false);
        titleLabel = (TextView) root.findViewById(R.id.fast_order_title_tv);
        titleLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelf();
            }
        });
        // The panel is given counts.itemCounts; refresh() rebuilds the counts and then calls
        // menuPanel.notifyDataSetChanged(), so menu badges follow each change to the pending
        // items.
        menuPanel = new OrderMenuPanel(getActivity(), root, counts.itemCounts, new OrderMenuPanel.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(MenuItem item) {
                // The card number is read only for member orders, so params.order.memberInfoS is
                // never touched when the order has no member; non-members pass an empty string.
                OrderDishUtils.addMenuItem(FastFoodOrderDishesFragment.this, item, params.isMember(), params.isMember() ? params.order.memberInfoS.card_no : "");
            }
        });
        ListView listView = (ListView) root.findViewById(R.id.fast_order_dishes_lv);
        adapter = new ThirdOrderDishAdapter(this, params);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection lives on the adapter so dishListener can read it; -1 means no row
                // is selected.
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
            }
        });
        // Both buttons share dishListener, which tells them apart by view id.
        root.findViewById(R.id.order_dish_num_tv).setOnClickListener(dishListener);
        root.findViewById(R.id.order_dish_delete_tv).setOnClickListener(dishListener);
        operationLayout = (FastFoodOperationLayout) root.findViewById(R.id.fast_order_operation);
        operationLayout.setOnFastFoodOperationClickListener(this);
        // Registers under the module name "orderDishesView" so the bus can call clickone and
        // updateMealNumber; onDestroyView unregisters it.
        DriverBus.register(this);
        refresh();
        // Runs after the first refresh, so the page is drawn before the query; if the query fails
        // the page closes again.
        lockOrder();
        return root;
    }

    /**
     * Example: params.order.totalPrice 30.00 plus pending items of 12 and 8.50 gives the label
     * "¥50.50". The order count uses every item, sent or pending.
     */
    protected void refresh() {
        titleLabel.setText("< 餐牌号 " + params.order.mealNumber + "  单号 " + params.getOrderId());
        // The pending list is stored before rebuildCounts so the counts cover only unsent items.
        counts.tempOrder.tempSelectedMenuList = newItems();
        counts.rebuildCounts();
        // 合计：已下单的（业务中心算好）加未下单的
        BigDecimal total = params.order.totalPrice;
        for (MenuItem item : counts.tempOrder.tempSelectedMenuList) {
            total = total.add(item.menuBiz.totalPrice);
        }
        adapter.notifyDataSetChanged();
        menuPanel.notifyDataSetChanged();
        // toPlainString keeps BigDecimal from printing an exponent form in the label.
        operationLayout.setTotalPrice("¥" + total.toPlainString());
        operationLayout.setOrderNumber(params.menuItems.size());
        // Runs on every refresh, so each menu tap, quantity change or reload passes the current
        // params on.
        unnamed.PosDispatcher.getInstance().dispatchPayment(params);
    }

    /**
     * 打开即锁单；别的站点正在操作这一单时提示并关闭本页
     */
    private void lockOrder() {
        // Success data is ignored; only a failure matters, which shows the server message and
        // closes the page. It needs a logged-in user, because currentUser is dereferenced here.
        facade.queryFastFoodOrder(params.getOrderId(), PosSession.getInstance().currentUser.fsUserId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                dismissSelf();
            }
        });
    }

    /**
     * 离开本页：未下单的菜不留，解锁订单，桌台页刷新快餐单
     */
    @Override
    public void onDestroyView() {
        // The view is unregistered first so bus calls stop reaching it; the table page is asked to
        // refresh only when the release succeeds.
        super.onDestroyView();
        DriverBus.unregister(this);
        facade.unlockOrder(params);
        facade.releaseFastFoodOrder(params.getOrderId(), PosSession.getInstance().currentUser.fsUserId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                DriverBus.callDriver("table/refreshTablesFromBiz");
            }
        });
    }

    /**
     * 菜单点菜（OrderDishUtils.addMenuItem）：作为未下单的菜记在订单的下一轮次
     */
    @BusMethod(name = "orderDishesView/clickone", enabled = true)
    public void clickone(MenuItem item) {
        // Orders that fail canOrperation() accept no new dishes and the item is dropped.
        if (!params.order.canOrperation()) {
            ToastUtils.showToast("第三方订单不能修改");
            return;
        }
        // 沽清检查，并给出默认份数
        if (OrderDishUtils.isStockExceeded(counts.unitCounts, item)) {
            return;
        }
        // The id is assigned only once, so an item that already has a uniq keeps its id and
        // createTime; voidDish later sends uniq as fsseq.
        if (TextUtils.isEmpty(item.menuBiz.uniq)) {
            item.menuBiz.uniq = UUID.randomUUID().toString();
            item.menuBiz.createTime = DateUtils.now();
        }
        // newItems() tests this seq with isOrderedSeqNo, so the stamp decides whether the item
        // counts as pending.
        item.menuBiz.orderSeqID = params.order.orderSeqId;
        // The line total is computed before the add so that refresh() can sum menuBiz.totalPrice
        // right away.
        item.calcTotal(params.isMember());
        params.menuItems.add(item);
        refresh();
    }

    /**
     * 结账页改了餐牌号
     */
    @BusMethod(name = "orderDishesView/updateMealNumber", enabled = true)
    public void updateMealNumber(String mealNumber) {
        // The new number appears in the title, and onGetOrderClick and onCheckClick send it along
        // with the items.
        params.order.mealNumber = mealNumber;
        refresh();
    }

    /**
     * 对所选菜品：未下单的改数量、删除；已下单的退菜
     */
    private View.OnClickListener dishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that come too soon after the last one are dropped.
            if (!ClickThrottle.checkInterval()) {
                return;
            }
            // Covers -1 and also an index left stale after the list shrank, for example after a
            // void reloads fewer rows.
            if (adapter.selectedPosition < 0 || adapter.selectedPosition >= params.menuItems.size()) {
                ToastUtils.showToast("请先选择菜品");
                return;
            }
            final MenuItem dish = params.menuItems.get(adapter.selectedPosition);
            boolean ordered = params.order.isOrderedSeqNo(dish.menuBiz.orderSeqID);
            if (v.getId() == R.id.order_dish_num_tv) {
                if (ordered) {
                    ToastUtils.showToast("已下单的菜品只能退菜");
                    return;
                }
                // Only pending items can change quantity; on confirm buyNum is replaced and the
                // total is recalculated with the member flag.
                ChooseNumLauncher.show(FastFoodOrderDishesFragment.this, dish.name, dish.menuBiz.buyNum, BigDecimal.ZERO, true, dish.currentUnit.fsOrderUint, new ChooseNumCallback() {
                    @Override
                    public void onNumChosen(boolean confirmed, BigDecimal num) {
                        if (confirmed) {
                            dish.updateBuyNum(num);
                            dish.calcTotal(params.isMember());
                            refresh();
                        }
                    }
                });
            } else if (ordered) {
                voidDish(dish);
            } else {
                // Removed by object, not by index; the selection is cleared so the next action
                // needs a fresh pick.
                params.menuItems.remove(dish);
                adapter.selectedPosition = -1;
                refresh();
            }
        }
    };

    /**
     * 退已下单的菜：选退几份，业务中心退菜并出退菜单
     */
    private void voidDish(final MenuItem dish) {
        // Only the portion not yet voided can be returned. Example: buyNum 3 and voidNum 1 give 2,
        // which goes to the dialog as both numbers.
        BigDecimal left = dish.menuBiz.buyNum.subtract(dish.menuBiz.voidNum);
        ChooseNumLauncher.show(this, dish.name, left, left, true, dish.currentUnit.fsOrderUint, new ChooseNumCallback() {
            @Override
            public void onNumChosen(boolean confirmed, BigDecimal num) {
                if (!confirmed) {
                    return;
                }
                VoidMenuItemModel voidModel = new VoidMenuItemModel();
                voidModel.fsseq = dish.menuBiz.uniq;
                voidModel.fdbackqty = num;
                voidModel.fiItemCd = dish.itemID;
                voidModel.fiOrderUintCd = dish.currentUnit.fiOrderUintCd;
                voidModel.fsbackuserid = PosSession.getInstance().currentUser.fsUserId;
                voidModel.fsbackusername = PosSession.getInstance().currentUser.fsUserName;
                // The progress dialog is dismissed on both success and failure.
                ProgressDialogs.show(FastFoodOrderDishesFragment.this, R.string.progress_waiting);
                OrderApi.returnDishes(params.getOrderId(), Collections.singletonList(voidModel), new ResultCallback<BactchReturnDishesForFastFoodResponse>() {
                    @Override
                    public void onSuccess(BactchReturnDishesForFastFoodResponse response) {
                        ProgressDialogs.dismiss(FastFoodOrderDishesFragment.this);
                        // Print numbers from the void are queued for the host device given by
                        // hostGuid.
                        PrintTaskSync.printTasks(response.printNoList, PosSession.getInstance().hostGuid);
                        // 订单的菜换成业务中心的，未下单的留着
                        ArrayList<MenuItem> unsent = newItems();
                        params.menuItems.clear();
                        params.menuItems.addAll(response.menuItemList);
                        params.menuItems.addAll(unsent);
                        // The server's total becomes the base that refresh() adds pending items
                        // to.
                        params.order.totalPrice = response.fastOrderynamicDMode.totalAmt;
                        refresh();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        ProgressDialogs.dismiss(FastFoodOrderDishesFragment.this);
                        ToastUtils.showToast(errorMsg);
                    }
                });
            }
        });
    }

    /** 未下单的菜 */
    protected ArrayList<MenuItem> newItems() {
        // Returns a new list on each call, keeping the order of params.menuItems and holding the
        // same MenuItem objects, so edits to its items show in the order. It is empty when
        // everything is sent.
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
                // The model and the items are both replaced before params.prepare(), which runs on
                // the fresh data.
                params.fastOrderModel = response.fastOrderModel;
                params.menuItems.clear();
                params.menuItems.addAll(response.menuItems);
                params.prepare();
                // The callback can arrive after the view is gone; params is still updated, but
                // refresh() is skipped.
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
        // Notes apply only to pending items; the callback just refreshes because the list holds
        // the same MenuItem objects as params.menuItems.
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
        // A successful discount reloads the order so that totals and prices come from the server.
        DiscountDialogLauncher.showFastMultiDiscountDialog(this, params, new FastFoodDiscountCallback() {
            @Override
            public void onSuccess(FastFoodDoDiscountResponse responseData) {
                reloadOrder();
            }
        });
    }

    @Override
    public void onGetOrderClick() {
        // Pending items are sent with the current meal number. On success the print tasks are
        // queued and the reload brings them back as sent; on failure they stay pending.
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
                PrintTaskSync.printTasks(response.printTaskIds, PosSession.getInstance().hostGuid);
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
        // An order with a member already bound gets no second binding.
        if (params.isMember()) {
            ToastUtils.showToast("已绑定会员");
            return;
        }
        // The retail-mode dialog is assigned to a MemberBindScannerDialogFragment variable, so it
        // is a subclass of it and takes the same setup.
        MemberBindScannerDialogFragment dialog = PosSession.getInstance().isRetailMode() ? new MemberBindDialogFragment() : new MemberBindScannerDialogFragment();
        dialog.setOrderId(params.getOrderId());
        dialog.setMemberBindListener(new OnMemberBindListener() {
            @Override
            public void onResult(QueryMemberInfoAndBindToOrderResponse response) {
                // Reloading after a bind refreshes isMember() and the member prices from the
                // server.
                reloadOrder();
            }
        });
        DialogHelper.showFragment(this, dialog, "MemberBindDialogFragment");
    }

    @Override
    public void onCheckClick() {
        // If the order is not locked, the tap does nothing and shows no message.
        if (!facade.isOrderLocked(params)) {
            return;
        }
        ArrayList<MenuItem> items = newItems();
        // With nothing pending, payment opens at once.
        if (items.isEmpty()) {
            openPay();
            return;
        }
        // 未下单的菜先写入订单，再结账
        ProgressDialogs.show(this, R.string.progress_waiting);
        // Pending items are written with the meal number before payment; on failure they stay
        // pending and no payment page opens.
        facade.returnMenuItems(params.getOrderId(), items, params.order.mealNumber, new ResultCallback<OnlyOrderMenuItemsResponse>() {
            @Override
            public void onSuccess(OnlyOrderMenuItemsResponse response) {
                ProgressDialogs.dismiss(FastFoodOrderDishesFragment.this);
                reloadOrder();
                openPay();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ProgressDialogs.dismiss(FastFoodOrderDishesFragment.this);
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private void openPay() {
        // The payment page goes into R.id.main_menufragment, and this page closes when an item is
        // selected there.
        PayOrderOpener.open(this, params.getOrderId(), R.id.main_menufragment, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                dismissSelf();
            }
        });
    }

    @Override
    public String getModuleName() {
        // Must match the "orderDishesView/" prefix of the BusMethod names above.
        return "orderDishesView";
    }
}

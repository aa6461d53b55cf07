/*
 * Drives dinner ordering for one DishOrderSession. initOrder must be called before the view is
 * created, because onCreateView hands the session to the table view, menu panel and footer. Menu
 * taps and bus calls add dishes to the session's temporary order. The action buttons edit the
 * selected unsent dish or act on the placed order, and submit sends the temporary order to the
 * server. Every change ends in notifyall, which rebuilds the flat dish list from unsent and placed
 * dishes and refreshes member, menu and dispatcher views. The fragment is registered on DriverBus
 * from view creation until view destruction.
 */
package com.raldelor.android.pos.business.dinner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.pos.air.business.dinner.DinnerOrderFooterLayout;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.order.view.batchoperation.BatchOperationLauncher;
import com.raldelor.android.pos.business.order.widget.ModifyQuantityDialogHelper;
import com.raldelor.android.pos.business.order.view.discount.DiscountCallback;
import com.raldelor.android.pos.business.order.view.discount.DiscountDialogLauncher;
import com.raldelor.android.pos.business.order.view.discount.OrderCacheCallback;
import com.raldelor.android.pos.business.orderdishes.view.fragment.OrderDishesBatchAddRequestFragment;
import com.raldelor.android.pos.business.orderdishes.view.fragment.OrderDishesBatchSetWaitCallFragment;
import com.raldelor.android.pos.business.orderdishes.view.widget.OrderDishesTableView;
import com.raldelor.android.pos.business.orderdishes.view.widget.OrderMenuPanel;
import com.raldelor.android.pos.business.orderdishes.view.widget.choosenum.ChooseNumCallback;
import com.raldelor.android.pos.business.orderdishes.view.widget.choosenum.ChooseNumLauncher;
import com.raldelor.android.pos.business.pay.view.component.OnItemSelectedListener;
import com.raldelor.android.pos.business.personcount.OnCountConfirmListener;
import com.raldelor.android.pos.business.prepay.PrePayLauncher;
import com.raldelor.android.pos.business.table.transferdish.DishTransferTask;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import unnamed.BusMethod;
import unnamed.ClickThrottle;
import unnamed.DateUtils;
import unnamed.DishOrderSession;
import unnamed.IntPair;
import unnamed.ItemCallback;
import unnamed.NoteCallback;
import unnamed.NoteDialogLauncher;
import unnamed.OrderDishUtils;
import unnamed.OrderDishesContext;
import unnamed.OrderFragmentLauncher;
import unnamed.OrderTableApi;
import unnamed.PayOrderOpener;
import unnamed.PosDispatcher;
import unnamed.ToastUtils;

/**
 * 正餐点菜页：台位信息栏、菜单(分类与搜索)、已点与待下单菜品(数量、备注、等叫、批量操作)、下单，底栏整单要求、折扣、会员与结账。
 * 作为 orderDishesView 模块接收加菜与会员变化
 */
public class DinnerFoodOrderFragment extends BaseFragment implements DriverModule, OrderDishesTableView.TableActionListener, DinnerOrderFooterLayout.OnFooterOperationListener {
    // 预付金
    public BigDecimal amount = BigDecimal.ZERO;
    /**
     * Shared with the table view, menu panel and footer; it must be set through initOrder before
     * onCreateView runs.
     */
    private DishOrderSession session;
    private IntPair seatCoordinate;
    /**
     * Set by the four-argument initOrder, which also copies it into session.orderMode.
     */
    private boolean rebuildDiyDishes = false;
    private int insertPosition = 0;
    private OrderDishesTableView tableView;
    private ArrayAdapter<String> dishAdapter;
    private ListView dishListView;
    // 已点列表各行对应的菜品
    private List<MenuItem> dishRows = new ArrayList<>();
    /**
     * The dish behind the last tapped row, which may be unsent or already placed. Every button
     * checks which list holds this dish before acting on it.
     */
    private MenuItem selectedDish;
    private OrderMenuPanel menuPanel;
    private DinnerOrderFooterLayout footerLayout;

    /**
     * Also asks the session to refresh its table, so this happens before the view is built.
     */
    public void initOrder(DishOrderSession session, IntPair seatCoordinate) {
        this.session = session;
        this.seatCoordinate = seatCoordinate;
        session.refreshTable();
    }

    /**
     * Runs the two-argument form first, so the table refresh happens before the mode flag is set.
     */
    public void initOrder(DishOrderSession session, boolean rebuildDiyDishes, int insertPosition, IntPair seatCoordinate) {
        initOrder(session, seatCoordinate);
        this.rebuildDiyDishes = rebuildDiyDishes;
        this.insertPosition = insertPosition;
        // 支付消息(秒付拉单确认)打开的点菜页为下单模式：不换桌、拼台、改人数
        session.orderMode = rebuildDiyDishes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dinner_food_order, container, false);
        tableView = (OrderDishesTableView) root.findViewById(R.id.order_table_view);
        tableView.setDishesContext(new OrderDishesContext(this, session));
        tableView.setOnOrderDishesTableViewClickListener(this);
        // The prepay amount may have been set before the view existed, so it is copied in and
        // shown once here; paypre keeps it current afterwards.
        tableView.prepayAmount = amount;
        tableView.refreshPrepay();

        initMenu(root);

        ListView listView = (ListView) root.findViewById(R.id.order_dishes_lv);
        // Rows are plain strings. dishRows holds the MenuItem for each row at the same index, and
        // the item click handler relies on that alignment.
        dishAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_activated_1, new ArrayList<String>());
        listView.setAdapter(dishAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is kept, not the position. notifyall clears the highlighted row but not
                // this field, so a later button press still acts on this dish while it remains in
                // a list.
                selectedDish = dishRows.get(position);
            }
        });
        dishListView = listView;

        root.findViewById(R.id.order_dish_num_tv).setOnClickListener(clickListener);
        root.findViewById(R.id.order_dish_note_tv).setOnClickListener(clickListener);
        root.findViewById(R.id.order_dish_delete_tv).setOnClickListener(clickListener);
        root.findViewById(R.id.order_wait_call_tv).setOnClickListener(clickListener);
        root.findViewById(R.id.order_batch_tv).setOnClickListener(clickListener);
        root.findViewById(R.id.order_dish_transfer_tv).setOnClickListener(clickListener);
        root.findViewById(R.id.order_submit_tv).setOnClickListener(clickListener);

        footerLayout = (DinnerOrderFooterLayout) root.findViewById(R.id.order_footer);
        footerLayout.bindOrder(session);
        footerLayout.setDinnerOrderFooterLayouCallBack(this);

        // Registered before the first notifyall so bus calls reach this fragment from now on;
        // onDestroyView undoes this.
        DriverBus.register(this);
        notifyall();
        return root;
    }

    /**
     * 菜单：点菜品即加入当前点单
     */
    private void initMenu(View root) {
        // Menu taps go through OrderDishUtils.addMenuItem with the session's member state. The
        // card number is passed only when a member is bound, and an empty string otherwise.
        menuPanel = new OrderMenuPanel(getActivity(), root, session.itemCounts, new OrderMenuPanel.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(MenuItem item) {
                OrderDishUtils.addMenuItem(DinnerFoodOrderFragment.this, item, session.isMember(),
                        session.isMemberBound() ? session.orderCache.memberInfoS.card_no : "");
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks that come too close together are dropped before any action runs.
            if (!ClickThrottle.checkInterval()) {
                return;
            }
            switch (v.getId()) {
                case R.id.order_submit_tv:
                    submitOrder();
                    break;
                case R.id.order_batch_tv:
                    if (session.orderCache == null) {
                        ToastUtils.showToast("请先下单");
                        break;
                    }
                    // The batch screen receives 2 when orderStatus is 4 and 1 otherwise. The order
                    // it returns is applied through loginInMember, which also redraws the list.
                    BatchOperationLauncher.launch(DinnerFoodOrderFragment.this, session.orderCache, session.orderCache.orderStatus == 4 ? 2 : 1, 0, new OrderCacheCallback() {
                        @Override
                        public void onSuccess(OrderCache orderCache) {
                            loginInMember(orderCache);
                        }
                    });
                    break;
                case R.id.order_wait_call_tv:
                    // Opens only when the temporary order has dishes; the callback does nothing
                    // except redraw the list.
                    if (OrderDishUtils.isOrderNotEmpty(session.tempOrder)) {
                        OrderFragmentLauncher.showBatchSetWaitCall(DinnerFoodOrderFragment.this, session.tempOrder.tempSelectedMenuList, new OrderDishesBatchSetWaitCallFragment.WaitCallResultCallback() {
                            @Override
                            public void onResult(List<MenuItem> menuItems) {
                                notifyall();
                            }
                        });
                    }
                    break;
                case R.id.order_dish_transfer_tv:
                    // 单个已下单菜品转台
                    if (session.orderCache == null || selectedDish == null || !session.orderCache.originMenuList.contains(selectedDish)) {
                        ToastUtils.showToast("请先选择已下单的菜品");
                        break;
                    }
                    // On success with an order, the selection is cleared and the returned order
                    // replaces the session's. A success with a null order changes nothing and
                    // shows no message.
                    new DishTransferTask(DinnerFoodOrderFragment.this, session.orderCache, selectedDish, new ItemCallback<OrderCache>() {
                        @Override
                        public void onResult(boolean success, int status, String message, OrderCache item) {
                            if (success && item != null) {
                                selectedDish = null;
                                loginInMember(item);
                            } else if (!success) {
                                ToastUtils.showToast(message);
                            }
                        }
                    }).beginTransfer();
                    break;
                default:
                    // The number, note and delete buttons all fall through to onDishOperation.
                    onDishOperation(v.getId());
                    break;
            }
        }
    };

    /**
     * 对所选的未下单菜品：改数量、备注、删除
     */
    private void onDishOperation(int viewId) {
        // Held in a final local so the dialog callbacks act on this dish even if the selection
        // changes while a dialog is open.
        final MenuItem dish = selectedDish;
        // Only dishes still in the temporary order can be edited here; a placed dish is refused
        // with a toast.
        if (dish == null || !session.tempOrder.tempSelectedMenuList.contains(dish)) {
            ToastUtils.showToast("请先选择未下单的菜品");
            return;
        }
        switch (viewId) {
            case R.id.order_dish_num_tv:
                if (dish.supportWeight()) {
                    // 称重菜：本机登记了电子秤时读秤，否则手输重量
                    ModifyQuantityDialogHelper.show(this, dish, new OnCountConfirmListener() {
                        @Override
                        public void onConfirm(BigDecimal primaryValue, BigDecimal currentValue) {
                            // The confirmed weight replaces the buy number directly, without the
                            // stock check that counted dishes go through.
                            dish.updateBuyNum(currentValue);
                            dishChanged();
                        }
                    });
                    break;
                }
                ChooseNumLauncher.show(this, dish.name, dish.menuBiz.buyNum, BigDecimal.ZERO, true, dish.currentUnit.fsOrderUint, new ChooseNumCallback() {
                    @Override
                    public void onNumChosen(boolean confirmed, BigDecimal num) {
                        if (confirmed) {
                            // 沽清检查按选定的份数，原份数从合计中减去
                            BigDecimal oldNum = dish.menuBiz.buyNum;
                            // buyNum is set to the new count only for the stock check and is put
                            // back afterwards, so a short stock leaves the dish untouched. For
                            // example, changing 2 to 5 checks 5 portions, with the old 2 passed in
                            // as oldNum.
                            dish.menuBiz.buyNum = num;
                            boolean stockShort = OrderDishUtils.isStockShortWithQty(session.unitCounts, dish, oldNum);
                            dish.menuBiz.buyNum = oldNum;
                            // When stock is short, nothing changes and no redraw happens.
                            if (!stockShort) {
                                dish.updateBuyNum(num);
                                dishChanged();
                            }
                        }
                    }
                });
                break;
            case R.id.order_dish_note_tv:
                NoteDialogLauncher.showNoteDialog(this, dish, new NoteCallback() {
                    @Override
                    public void onNotesSelected(List<NoteItemModel> selectedNotes) {
                        // The chosen notes are copied into a new list, then the note string that
                        // addRows displays is rebuilt from them.
                        dish.menuBiz.selectNote = new ArrayList<>(selectedNotes);
                        dish.menuBiz.buildNotesString();
                        dishChanged();
                    }
                });
                break;
            case R.id.order_dish_delete_tv:
                // The selection is cleared first because the dish is leaving the list.
                selectedDish = null;
                session.removeDish(dish);
                dishChanged();
                break;
        }
    }

    /**
     * Common ending for every edit of the temporary order: counts are rebuilt, then the order
     * amount is recomputed, then the list is redrawn.
     */
    private void dishChanged() {
        session.rebuildCounts();
        session.tempOrder.plusTempSelectedMenuAmount();
        notifyall();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DriverBus.unregister(this);
    }

    /**
     * Appends one text row and one dishRows entry per item, keeping the two lists index-aligned.
     * The row price is totalPrice plus each modifier's price before discount minus its discount;
     * for example, a ¥30 dish with a ¥5 modifier discounted by ¥1 shows ¥34.
     */
    private void addRows(java.util.List<MenuItem> items, String mark) {
        for (MenuItem item : items) {
            // Items without a current unit get no unit suffix.
            String unit = item.currentUnit == null ? "" : "/" + item.currentUnit.fsOrderUint;
            String state = item.menuBiz.fiItemMakeState == 2 ? " [等叫]" : "";
            String note = TextUtils.isEmpty(item.menuBiz.note) ? "" : " (" + item.menuBiz.note + ")";
            // 退菜、赠菜数量，配料及其金额(计入本行金额)
            String extra = (item.menuBiz.voidNum.signum() > 0 ? " [退" + item.menuBiz.voidNum.stripTrailingZeros().toPlainString() + "]" : "")
                    + (item.isGift() ? " [赠" + item.menuBiz.giftNum.stripTrailingZeros().toPlainString() + "]" : "");
            BigDecimal price = item.menuBiz.totalPrice;
            for (MenuItem modifier : item.menuBiz.selectedModifier) {
                BigDecimal modifierPrice = modifier.calcRealMofierPriceBeforDiscount(item).subtract(modifier.calcRealMofierDiscount(item));
                price = price.add(modifierPrice);
                extra += " +" + modifier.name + " ¥" + modifierPrice.toPlainString();
            }
            // Quantities have trailing zeros stripped, so 2.000 shows as x2, while prices keep
            // their scale.
            dishAdapter.add(mark + item.name + unit + "  x" + item.menuBiz.buyNum.stripTrailingZeros().toPlainString() + "  ¥" + price.toPlainString() + note + extra + state);
            dishRows.add(item);
        }
    }

    @BusMethod(name = "orderDishesView/notifyall", enabled = true)
    public void notifyall() {
        // Bus calls can arrive before onCreateView has built the adapter; in that case there is
        // nothing to draw yet.
        if (dishAdapter == null) {
            return;
        }
        dishAdapter.clear();
        dishRows.clear();
        // Unsent dishes come first, with a mark, and placed dishes follow. Rows and dishRows are
        // filled in the same order.
        addRows(session.tempOrder.tempSelectedMenuList, "[未下单] ");
        if (session.orderCache != null) {
            addRows(session.orderCache.originMenuList, "");
        }
        dishAdapter.notifyDataSetChanged();
        // The highlighted row is cleared because positions may have moved after the rebuild.
        dishListView.clearChoices();
        tableView.refreshMember();
        footerLayout.refreshMemberText();
        menuPanel.notifyDataSetChanged();
        // Every redraw also sends the session to PosDispatcher.
        PosDispatcher.getInstance().dispatchOrder(session);
    }

    @BusMethod(name = "orderDishesView/clickone", enabled = true)
    public void clickone(MenuItem item) {
        // 沽清检查，并给出默认份数
        if (OrderDishUtils.isStockExceeded(session.unitCounts, item)) {
            // A dish that exceeds stock is dropped, and nothing is added or redrawn.
            return;
        }
        // A unique id and creation time are assigned only when the id is empty, so an item that
        // already has one keeps it.
        if (TextUtils.isEmpty(item.menuBiz.uniq)) {
            item.menuBiz.uniq = UUID.randomUUID().toString();
            item.menuBiz.createTime = DateUtils.now();
        }
        // If a mergeable dish is already in the temporary order, its count is raised instead of
        // adding a second row.
        MenuItem same = OrderDishUtils.findMergeableItem(session.tempOrder.tempSelectedMenuList, item);
        if (same != null) {
            session.incrementDish(same, item);
        } else {
            session.addDish(item);
        }
        session.tempOrder.plusTempSelectedMenuAmount();
        notifyall();
    }

    @BusMethod(name = "orderDishesView/loginInMember", enabled = true)
    public void loginInMember(OrderCache orderCache) {
        // Orders returned by member, discount, batch and transfer actions all come through here.
        // Each one replaces the session's order, rebuilds the counts and redraws the list.
        session.orderCache = orderCache;
        session.rebuildCounts();
        notifyall();
    }

    /**
     * 预付金变化（预结单/预付）
     */
    @BusMethod(name = "orderDishesView/paypre", enabled = true)
    public void paypre(BigDecimal prePayAmt) {
        // Also kept in the field, so a view built later starts with this value.
        amount = prePayAmt;
        tableView.prepayAmount = prePayAmt;
        tableView.refreshPrepay();
    }

    /**
     * 结账页改了餐牌号
     */
    @BusMethod(name = "orderDishesView/updateMealNumber", enabled = true)
    public void updateMealNumber(String mealNumber) {
        // Without a placed order there is nothing to update. The list is not redrawn either way.
        if (session.orderCache != null) {
            session.orderCache.mealNumber = mealNumber;
        }
    }

    @BusMethod(name = "orderDishesView/loginOutMember", enabled = true)
    public void loginOutMember(OrderCache orderCache) {
        // Logging out is handled like logging in: the given order replaces the session's.
        loginInMember(orderCache);
    }

    private void submitOrder() {
        // An empty temporary order submits nothing and shows no message.
        if (!OrderDishUtils.isOrderNotEmpty(session.tempOrder)) {
            return;
        }
        ProgressDialogs.show(this, R.string.progress_waiting);
        ResultCallback<OrderCache> callback = new ResultCallback<OrderCache>() {
            @Override
            public void onSuccess(OrderCache orderCache) {
                ProgressDialogs.dismiss(DinnerFoodOrderFragment.this);
                // The server's order replaces the session's before the temporary order is reset,
                // so the redraw shows the sent dishes as placed. The bus call then tells the table
                // screen to refresh.
                session.orderCache = orderCache;
                session.resetOrder();
                session.refreshTable();
                session.rebuildCounts();
                notifyall();
                //通知刷新桌台
                DriverBus.callDriver("table/refreshTablesFromBiz");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ProgressDialogs.dismiss(DinnerFoodOrderFragment.this);
                ToastUtils.showToast(errorMsg);
            }
        };
        // With no order yet, the table is opened and the dishes ordered in one call. Otherwise the
        // dishes are added to the existing order id.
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
        // Opens the pay page in the main_menufragment container. When that page reports a
        // selection, this page closes itself.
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
    public void onMenuAsk() {
        // Opens only when there are unsent dishes. Confirmed requests end in dishChanged, so
        // counts and totals are rebuilt.
        if (OrderDishUtils.isOrderNotEmpty(session.tempOrder)) {
            OrderFragmentLauncher.showBatchAddRequest(this, session.tempOrder.tempSelectedMenuList, new ArrayList<NoteItemModel>(), new OrderDishesBatchAddRequestFragment.SelectionCallback() {
                @Override
                public void onSelectionConfirmed(List<MenuItem> menuItems) {
                    dishChanged();
                }
            }, false);
        }
    }

    @Override
    public void onDiscount() {
        // Passes both the placed order, which is null before the first submit, and the temporary
        // order. The returned order is applied through loginInMember.
        DiscountDialogLauncher.showMultiDiscountDialog(this, session.orderCache, session.tempOrder, new DiscountCallback() {
            @Override
            public void onSuccess(OrderCache orderCache, List<MenuItem> menuItems) {
                loginInMember(orderCache);
            }
        });
    }

    @Override
    public void onMemberClick() {
        // Reuses the table view's member-binding control by simulating a click on it.
        tableView.findViewById(R.id.rl_bind_member).performClick();
    }

    @Override
    public void onCheckClick() {
        openPay();
    }

    @Override
    public String getModuleName() {
        // Matches the orderDishesView prefix used in the BusMethod names of this class.
        return "orderDishesView";
    }
}

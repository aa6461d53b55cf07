/*
 * Runs a dialog for batch work on one order's dishes, with four modes picked by tabs: hurry
 * ("10001"), return ("10002"), transfer ("10003") and start ("10004"). All state is shared through
 * the BatchOperationState given to setData. That state holds the mode, the visible dish list, the
 * selection, per-dish counts and the target table. Tabs, row taps, the count steppers and
 * select-all change that state, then refresh the list. Confirm validates the selection, asks
 * ManagerAuthHelper for the mode's permission and sends the request. On success the updated order
 * goes to the OrderCacheCallback and the dialog closes. setData must be called before the view is
 * created.
 */
package com.raldelor.android.pos.business.order.view.batchoperation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.order.view.discount.OrderCacheCallback;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.TurnMenuItemModel;
import com.raldelor.android.pos.db.business.menu.bean.VoidMenuItemModel;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AuthCallback;
import unnamed.BackgroundTask;
import unnamed.BaseListAdapter;
import unnamed.ClickThrottle;
import unnamed.DishOrderApi;
import unnamed.ListUtils;
import unnamed.ManagerAuthHelper;
import unnamed.MoneyFormatter;
import unnamed.Navigator;
import unnamed.QrCallback;
import unnamed.ResultCallback6;
import unnamed.TaskCallback;
import unnamed.TaskRunner;
import unnamed.ToastUtils;
import unnamed.ViewHolder;
import unnamed.AppLog;

/**
 * 批量操作界面
 */

public class BatchOperationFragment extends BaseDialogFragment {

    /**
     * Optional receiver of the changed order after a successful operation; every use is
     * null-checked.
     */
    private OrderCacheCallback orderChangeListener;
    /**
     * Shared state behind the whole screen: operationType, visibleMenuItems, selection and counts,
     * targetTableId and the order itself. If it is still null when the view is created, the screen
     * is left instead.
     */
    private com.raldelor.android.pos.business.order.view.batchoperation.BatchOperationState dataModel;
    /**
     * Only hurryItems reads this; a value of 2 there stops the hurry request.
     */
    private int batchStatus; // 判断是否是反结账的单子
    private TableChoiceFragment tableChoiceFragment;
    /**
     * Renders dataModel.visibleMenuItems; each row reads selection and counts from dataModel while
     * it is bound.
     */
    private BaseListAdapter<MenuItem> itemAdapter;

    /**
     * Inflates the dialog, wires the close icon to removeSelf and makes the dialog non-cancelable.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.batch_operation_layout, container, false);
        // Setting even a null listener makes the root clickable, so taps on empty dialog space are
        // consumed instead of reaching views underneath.
        view.findViewById(R.id.rooter).setOnClickListener(null);
        view.findViewById(R.id.mDialogCloseImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        // Back and outside taps cannot dismiss it; only the close icon or a successful operation
        // closes the dialog.
        setCancelable(false);
        return view;
    }

    /**
     * Without state from setData there is nothing to show, so it opens the main dinner screen
     * instead of binding views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (dataModel == null) {
            Navigator.openMainDinner(getBaseActivity());
        } else {
            bindViews(view);
        }
    }

    /**
     * Keeps the select-all button's selected flag equal to the model's all-selected answer;
     * selectAll later reads that flag back.
     */
    private void updateSelectAll() {
        selectAllText.setSelected(dataModel.isAllSelected());
    }

    /**
     * Holds the table picker; it is visible only in transfer mode.
     */
    private View tablesLayout;
    private TextView titleText;
    private TextView rushTab;
    private TextView returnTab;
    private TextView turnTab;
    private TextView wakeUpTab;

    private ListView menuList;
    private TextView emptyText;
    private TextView selectAllText;
    private TextView confirmText;

    private void bindViews(View view) {
        tablesLayout = view.findViewById(R.id.tables_layout);
        titleText = (TextView) view.findViewById(R.id.tv_batch_title);
        rushTab = (TextView) view.findViewById(R.id.tv_rush);
        returnTab = (TextView) view.findViewById(R.id.tv_return);
        turnTab = (TextView) view.findViewById(R.id.tv_turn);
        wakeUpTab = (TextView) view.findViewById(R.id.tv_wake_up);

        menuList = (ListView) view.findViewById(R.id.discount_menu_list);
        emptyText = (TextView) view.findViewById(R.id.tv_norecord);
        selectAllText = (TextView) view.findViewById(R.id.tv_batch_select_all);
        confirmText = (TextView) view.findViewById(R.id.tv_batch_confirm);

        // The adapter must exist before selectTab runs below, because selectTab calls
        // itemAdapter.notifyDataSetChanged.
        initAdapter();
        menuList.setAdapter(itemAdapter);
        // Row clicks are handled by the listener that convert sets on item_root, not by the
        // ListView.
        menuList.setOnItemClickListener(null);

        titleText.setText(dataModel.getTableTitle());
        // Applies the model's starting mode, which also clears every tab's highlight before the
        // rush tab is set.
        selectTab(dataModel.operationType);
        rushTab.setSelected(true);

        rushTab.setOnClickListener(tabClickListener);
        returnTab.setOnClickListener(tabClickListener);
        turnTab.setOnClickListener(tabClickListener);
        wakeUpTab.setOnClickListener(tabClickListener);
        selectAllText.setOnClickListener(tabClickListener);
        confirmText.setOnClickListener(tabClickListener);

        // The chosen table's fsmtableid becomes dataModel.targetTableId, which turnItems later
        // sends. The order's own fsmtableid is also passed to the picker.
        tableChoiceFragment = new TableChoiceFragment();
        tableChoiceFragment.setChoiceListener(new TableChoiceFragment.OnTableChosenListener() {
            @Override
            public void onTableChosen(MtableDBModel table) {
                dataModel.targetTableId = table.fsmtableid;
            }
        }, dataModel.order.fsmtableid);
        getChildFragmentManager().beginTransaction().replace(R.id.tables_layout, tableChoiceFragment, "").commit();
    }

    /**
     * Handles the four mode tabs plus the select-all and confirm buttons. Each tab calls selectTab
     * first, which clears all highlights, and only then highlights itself.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks that come too soon after the previous one are dropped.
            if (!ClickThrottle.checkInterval()) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_rush:
                    AppLog.writeSimpleLog("批量操作 点击'催菜' Tab ", "5019");
                    // Only transfer needs a target table, so the picker is hidden in the other
                    // modes.
                    tablesLayout.setVisibility(View.GONE);
                    selectTab("10001");
                    rushTab.setSelected(true);

                    break;
                case R.id.tv_return:
                    AppLog.writeSimpleLog("批量操作 点击'退菜' Tab ", "5019");
                    tablesLayout.setVisibility(View.GONE);
                    selectTab("10002");
                    returnTab.setSelected(true);
                    break;
                case R.id.tv_turn:
                    //反结账后不允许转菜
                    if (dataModel.order.orderStatus == 4) {  //反结账后，status = 4
                        ToastUtils.showToast("反结账不可以转菜");
                        return;
                    }
                    AppLog.writeSimpleLog("批量操作 点击'转菜' Tab ", "5019");
                    // Shows the table picker so a target can be chosen before confirming.
                    tablesLayout.setVisibility(View.VISIBLE);
                    selectTab("10003");
                    turnTab.setSelected(true);
                    break;
                case R.id.tv_wake_up:
                    AppLog.writeSimpleLog("批量操作 点击'起菜' Tab ", "5019");
                    tablesLayout.setVisibility(View.GONE);
                    selectTab("10004");
                    wakeUpTab.setSelected(true);
                    break;
                case R.id.tv_batch_select_all:
                    AppLog.writeSimpleLog("批量操作 点击'全选' 按钮 ", "5019");
                    // Passes the button's current selected state, which updateSelectAll keeps in
                    // step with the model, so the model decides whether to select or clear
                    // everything.
                    selectAll(v.isSelected());
                    break;
                case R.id.tv_batch_confirm:
                    AppLog.writeSimpleLog("批量操作 点击'确定' 按钮 ", "5019");
                    // Nothing is sent unless the model accepts the current selection.
                    if (dataModel.validateSelection()) {
                        confirmOperation();
                    }
                    break;
            }
        }
    };

    /**
     * Handles row toggles and the count steppers. Each view carries its row position or dish uniq
     * as a tag that convert writes on every bind, so a recycled row always points at its current
     * dish.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String uniq;
            switch (v.getId()) {
                case R.id.item_root:
                    // The position tag is set on item_root in convert.
                    int position = (int) v.getTag(R.id.id_batch_operation_item_position);
                    refreshItem(position);
                    break;
                case R.id.numMinusBtn:
                case R.id.lyt_numMinus:
                    uniq = (String) v.getTag(R.id.id_batch_operation_item_uniq);
                    AppLog.writeSimpleLog("批量操作 点击'减号'按钮 itemUniq = " + uniq, "5019");
                    // Changes the stored count for that uniq; the redraw then re-evaluates which
                    // stepper buttons stay enabled.
                    dataModel.decreaseCount(uniq);
                    itemAdapter.notifyDataSetChanged();
                    break;
                case R.id.numAddBtn:
                case R.id.lyt_numAdd:
                    uniq = (String) v.getTag(R.id.id_batch_operation_item_uniq);
                    AppLog.writeSimpleLog("批量操作 点击'加号'按钮 itemUniq = " + uniq, "5019");
                    dataModel.increaseCount(uniq);
                    itemAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Builds the remark as the dish note, a space, then selectedExtraStr.
     */
    public String buildItemRemark(MenuItem item) {
        StringBuilder strType = new StringBuilder(item.menuBiz.note);
        strType.append(" ");
        strType.append(item.menuBiz.selectedExtraStr);
        return strType.toString();
    }

    private void initAdapter() {
        // The adapter is built over the list that dataModel.visibleMenuItems refers to at this
        // moment.
        itemAdapter = new BaseListAdapter<MenuItem>(getActivity(), dataModel.visibleMenuItems, R.layout.batch_operation_item) {
            @Override
            public void convert(ViewHolder holder, MenuItem entity, int position) {
                // Selection is looked up by menuBiz.uniq, so the row's highlight follows the dish
                // rather than the row position.
                boolean isItemSelected = dataModel.isSelected(entity.menuBiz.uniq);
                holder.findView(R.id.selector).setSelected(isItemSelected);
                holder.setText2(R.id.item_name, entity.name);

                String strType = buildItemRemark(entity);
                holder.findView(R.id.item_remind).setVisibility(TextUtils.isEmpty(strType) ? View.GONE : View.VISIBLE);
                holder.setText2(R.id.item_remind, strType);

                // The stepper and hurry badge are hidden first on every bind so a recycled row
                // never shows stale controls; at most one of them is shown again below.
                holder.findView(R.id.ryt_num).setVisibility(View.GONE);
                holder.findView(R.id.tv_hurry_count).setVisibility(View.GONE);
                holder.findView(R.id.numTv).setOnClickListener(null);
                holder.findView(R.id.item_root).setOnClickListener(itemClickListener);
                holder.findView(R.id.item_root).setTag(R.id.id_batch_operation_item_position, position);
                // In hurry mode only dishes already hurried show a badge with their fiHurryTimes.
                // In count modes only selected rows get a stepper.
                if (dataModel.isHurryType() && entity.menuBiz.fiHurryTimes > 0) {
                    holder.setText2(R.id.tv_hurry_count, String.format(Locale.SIMPLIFIED_CHINESE, "催%1$d次", entity.menuBiz.fiHurryTimes));
                    holder.findView(R.id.tv_hurry_count).setVisibility(View.VISIBLE);
                } else if (dataModel.isCountType() && isItemSelected) {
                    holder.findView(R.id.ryt_num).setVisibility(View.VISIBLE);
                    // Weighed dishes show a fixed "1" with no buttons. For return, returnItems
                    // sends their whole buyNum instead of a chosen count.
                    if (entity.supportWeight()) {
                        holder.setText2(R.id.numTv, "1");
                        holder.findView(R.id.numMinusBtn).setVisibility(View.GONE);
                        holder.findView(R.id.numAddBtn).setVisibility(View.GONE);
                        holder.findView(R.id.lyt_numAdd).setVisibility(View.GONE);
                        holder.findView(R.id.lyt_numMinus).setVisibility(View.GONE);
                    } else {
                        // The most that can be picked is bought minus voided. For example, buyNum
                        // 3 and voidNum 1 give 2: at count 1 minus is disabled, and at count 2 add
                        // is disabled. When only one is left, no buttons are shown at all.
                        BigDecimal available = entity.menuBiz.buyNum.subtract(entity.menuBiz.voidNum);
                        BigDecimal count = dataModel.getCount(entity.menuBiz.uniq);
                        holder.setText2(R.id.numTv, MoneyFormatter.toPlainString3(count,0));
                        if (available.compareTo(BigDecimal.ONE) <= 0) {
                            holder.findView(R.id.numMinusBtn).setVisibility(View.GONE);
                            holder.findView(R.id.numAddBtn).setVisibility(View.GONE);
                            holder.findView(R.id.lyt_numAdd).setVisibility(View.GONE);
                            holder.findView(R.id.lyt_numMinus).setVisibility(View.GONE);
                        } else {
                            holder.findView(R.id.numMinusBtn).setTag(R.id.id_batch_operation_item_uniq, entity.menuBiz.uniq);
                            holder.findView(R.id.numAddBtn).setTag(R.id.id_batch_operation_item_uniq, entity.menuBiz.uniq);
                            holder.findView(R.id.lyt_numAdd).setTag(R.id.id_batch_operation_item_uniq, entity.menuBiz.uniq);
                            holder.findView(R.id.lyt_numMinus).setTag(R.id.id_batch_operation_item_uniq, entity.menuBiz.uniq);
                            holder.findView(R.id.numMinusBtn).setVisibility(View.VISIBLE);
                            holder.findView(R.id.numAddBtn).setVisibility(View.VISIBLE);
                            holder.findView(R.id.lyt_numAdd).setVisibility(View.VISIBLE);
                            holder.findView(R.id.lyt_numMinus).setVisibility(View.VISIBLE);
                            holder.findView(R.id.numMinusBtn).setEnabled(true);
                            holder.findView(R.id.numAddBtn).setEnabled(true);
                            holder.findView(R.id.numMinusBtn).setOnClickListener(itemClickListener);
                            holder.findView(R.id.numAddBtn).setOnClickListener(itemClickListener);
                            holder.findView(R.id.lyt_numAdd).setOnClickListener(itemClickListener);
                            holder.findView(R.id.lyt_numMinus).setOnClickListener(itemClickListener);
                            if (count.compareTo(BigDecimal.ONE) <= 0) {
                                // 即将归1，直接置灰
                                holder.findView(R.id.numMinusBtn).setEnabled(false);
                                holder.findView(R.id.numMinusBtn).setOnClickListener(null);
                                holder.findView(R.id.lyt_numMinus).setOnClickListener(null);
                            } else if (available.compareTo(count) <= 0) {
                                // 即将达到最大值，直接置灰
                                holder.findView(R.id.numAddBtn).setEnabled(false);
                                holder.findView(R.id.numAddBtn).setOnClickListener(null);
                                holder.findView(R.id.lyt_numAdd).setOnClickListener(null);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Toggles one dish's selection in a background task, then refreshes the select-all flag and
     * the list in the completion callback.
     */
    private void refreshItem(final int position) {
        // Ignores a position tag that no longer fits the current list.
        if (position < 0 || position >= dataModel.visibleMenuItems.size()) {
            return;
        }
        final Progress progress = ProgressDialogs.show(this, "刷新中");
        TaskRunner.execute(new BackgroundTask<Boolean>() {
            @Override
            public Boolean compute() {
                dataModel.toggleItem(dataModel.visibleMenuItems.get(position));
                return true;
            }
        }, new TaskCallback<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                progress.dismissSafely();
                updateSelectAll();
                itemAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Switches the model to a mode and redraws the list, the empty message and the confirm label
     * for it. It clears every tab's highlight, so the caller must highlight its tab afterwards.
     */
    private void selectTab(String operationType) {
        // Must run before the list checks below, since they read the visibleMenuItems that this
        // mode yields.
        dataModel.setOperationType(operationType);
        itemAdapter.notifyDataSetChanged();
        // With nothing to act on, the list and select-all are hidden and the message names the
        // mode's action text.
        if (ListUtils.isNullOrEmpty2(dataModel.visibleMenuItems)) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "没有需要%1$s的菜品", dataModel.getActionButtonText()));
            menuList.setVisibility(View.GONE);
            selectAllText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            menuList.setVisibility(View.VISIBLE);
            selectAllText.setVisibility(View.VISIBLE);
        }
        updateSelectAll();
        confirmText.setText(dataModel.getActionButtonText());

        rushTab.setSelected(false);
        returnTab.setSelected(false);
        turnTab.setSelected(false);
        wakeUpTab.setSelected(false);
    }

    /**
     * Maps the current mode to a permission key, checks it for the session user and runs the
     * matching action from the auth callback.
     */
    private void confirmOperation() {
        switch (dataModel.operationType) {
            case "10001": // 批量催菜
                ManagerAuthHelper.checkAuth(getBaseActivity(), PosSession.getInstance().currentUser, "bnHurryItem", new AuthCallback() {
                    @Override
                    public void onAuthResult(int code, String fsmsg, UserDBModel model) {
                        hurryItems();
                    }
                });
                break;
            case "10002": // 批量退菜
                // The return check is given the chosen dishes themselves, collected here from the
                // visible rows that are selected.
                List<MenuItem> pickedMenus = new ArrayList<>();
                for (MenuItem item : dataModel.visibleMenuItems) {
                    if (dataModel.isSelected(item.menuBiz.uniq)) {
                        pickedMenus.add(item);
                    }
                }
                ManagerAuthHelper.checkAuthForMenus(getBaseActivity(), PosSession.getInstance().currentUser, "vBackAuth", pickedMenus, new AuthCallback() {
                    @Override
                    public void onAuthResult(int code, String fsmsg, UserDBModel model) {
                        returnItems();
                    }
                });
                break;
            case "10003": // 批量转菜
                ManagerAuthHelper.checkAuth(getBaseActivity(), PosSession.getInstance().currentUser, "vTurnAuth", new AuthCallback() {
                    @Override
                    public void onAuthResult(int code, String fsmsg, UserDBModel model) {
                        turnItems();
                    }
                });
                break;
            case "10004": // 批量起菜
                ManagerAuthHelper.checkAuth(getBaseActivity(), PosSession.getInstance().currentUser, "bnUpItem", new AuthCallback() {
                    @Override
                    public void onAuthResult(int code, String fsmsg, UserDBModel model) {
                        wakeUpItems();
                    }
                });
                break;
        }

    }

    /**
     * Sends dataModel.hurryMenuIds to the server. On success it raises each matching dish's
     * fiHurryTimes in the local order, so the same order object can be handed on without
     * reloading.
     */
    private void hurryItems() {
        AppLog.writeLogWithObject("批量催菜", "5017", this.dataModel.hurryMenuIds);
        // batchStatus comes from setBatchStatus; a value of 2 blocks the request with a toast.
        if (2 == batchStatus) {
            ToastUtils.showToast("反结账的账单 不可以进行催菜操作");
            AppLog.writeSimpleLog("批量催菜失败  反结账的账单 不可以进行催菜操作", "5017");
            return;
        }else if (ListUtils.isNullOrEmpty2(dataModel.hurryMenuIds)) {
            // An empty id list returns quietly, with no progress dialog and no toast.
            return;
        }

        final Progress progress = ProgressDialogs.show(BatchOperationFragment.this, "同步中");
        DishOrderApi.operateDishesToCenter(dataModel.order.orderID, dataModel.hurryMenuIds, new ResultCallback6() {
            @Override
            public void onResult(boolean isSuccess, String msg) {
                if (isSuccess) {
                    // 更新本地订单中菜品的催菜次数
                    AppLog.writeSimpleLog("批量催菜成功", "5017");
                    // Matches on menuBiz.uniq against every dish in originMenuList, not only the
                    // visible ones.
                    for (MenuItem item : dataModel.order.originMenuList) {
                        if (BatchOperationFragment.this.dataModel.hurryMenuIds.contains(item.menuBiz.uniq)) {
                            item.menuBiz.fiHurryTimes++;
                        }
                    }
                    if (orderChangeListener != null) {
                        orderChangeListener.onSuccess(dataModel.order);
                    }
                    BatchOperationFragment.this.removeSelf();
                } else {
                    ToastUtils.showToast(msg);
                    AppLog.writeSimpleLog("批量催菜失败，[" + msg + "]", "5017");
                }
                // Dismissed on both paths; on failure the dialog stays open so the user can retry.
                progress.dismissSafely();
            }
        }, null);
    }

    /**
     * Turns voidCounts into VoidMenuItemModel entries in a background task, then sends them. On
     * success it passes on the OrderCache returned by the server rather than the local order.
     */
    private void returnItems() {
        AppLog.writeSimpleLog("批量退菜，[" + JSONObject.toJSONString(dataModel.voidCounts) + "]", "5018");
        final Progress progress = ProgressDialogs.show(this, "同步中");
        // Filled in compute and read in onComplete, so it is shared between the two callbacks and
        // must be complete before the request is sent.
        final List<VoidMenuItemModel> voidModels = new ArrayList<>();

        TaskRunner.execute(new BackgroundTask<Boolean>() {
            @Override
            public Boolean compute() {
                for (MenuItem item : dataModel.order.originMenuList) {
                    // Fully voided dishes are skipped even if they have a count entry; only dishes
                    // with an entry in voidCounts produce a model.
                    if (item.hasAllVoid()) {
                        continue;
                    }
                    BigDecimal voidCount = dataModel.voidCounts.get(item.menuBiz.uniq);
                    if (voidCount != null) {
                        VoidMenuItemModel voidModel = new VoidMenuItemModel();
                        voidModel.fsseq = item.menuBiz.uniq;
                        // A buyNum of zero or less is set to 1 on the order's own item. A weighed
                        // dish with buyNum 0 therefore returns a quantity of 1.
                        if (item.menuBiz.buyNum.compareTo(BigDecimal.ZERO) <= 0) {
                            item.menuBiz.buyNum = BigDecimal.ONE;
                        }
                        // Counted dishes return the chosen count, for example 2 of 3, while
                        // weighed dishes return their whole buyNum.
                        if (!item.supportWeight()) {
                            voidModel.fdbackqty = voidCount;
                        } else {
                            voidModel.fdbackqty = item.menuBiz.buyNum;
                        }
                        voidModel.fiItemCd = item.itemID;
                        voidModel.fiOrderUintCd = item.currentUnit.fiOrderUintCd;


                        // The reason is sent empty; the returning user's id and name come from the
                        // session user.
                        voidModel.fsbackreason = "";
                        voidModel.fsbackuserid = PosSession.getInstance().currentUser.fsUserId;
                        voidModel.fsbackusername = PosSession.getInstance().currentUser.fsUserName;
                        voidModels.add(voidModel);
                    }
                }
                return true;
            }
        }, new TaskCallback<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                DishOrderApi.batchReturnDishes(dataModel.order.orderID, voidModels, new ResultCallback<OrderCache>() {
                    @Override
                    public void onSuccess(OrderCache data) {
                        progress.removeSelf();
                        AppLog.writeSimpleLog("批量退菜 成功 ", "5018");
                        if (orderChangeListener != null) {
                            // Failure only logs and toasts, leaving the dialog open with the same
                            // selection.
                            orderChangeListener.onSuccess(data);
                        }
                        removeSelf();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        progress.removeSelf();
                        AppLog.writeSimpleLog("批量退菜 失败 " + msg, "5018");
                        ToastUtils.showToast(msg);
                    }
                });
            }
        });
    }

    /**
     * Builds one TurnMenuItemModel per turnCounts entry (uniq and quantity) and sends them with
     * the order and targetTableId through BatchTurnRequest.
     */
    private void turnItems() {
        AppLog.writeLogWithObject("批量转菜", "5018", this.dataModel.turnCounts);
        final Progress progress = ProgressDialogs.show(this, "同步中");
        final List<TurnMenuItemModel> turnModels = new ArrayList<>();

        TaskRunner.execute(new BackgroundTask<Boolean>() {
            @Override
            public Boolean compute() {
                for (Map.Entry<String, BigDecimal> entry : dataModel.turnCounts.entrySet()) {
                    turnModels.add(new TurnMenuItemModel(entry.getKey(), entry.getValue()));
                }
                return true;
            }
        }, new TaskCallback<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                BatchTurnRequest.sendBatchTurn(dataModel.order, turnModels, dataModel.targetTableId, "", new QrCallback<OrderCache>() {
                    @Override
                    public void onResult(boolean isSuccess, int code, String fsmsg, OrderCache data) {
                        progress.dismissSafely();
                        if (isSuccess) {
                            AppLog.writeSimpleLog("批量转菜，成功", "5018");
                            // Any success closes the dialog, but the listener gets the returned
                            // order only when code is 0.
                            if (code == 0 && orderChangeListener != null) {
                                orderChangeListener.onSuccess(data);
                            }
                            removeSelf();
                        } else {
                            AppLog.writeSimpleLog("批量转菜，失败 " + fsmsg, "5018");
                            ToastUtils.showToast(fsmsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends pickedDishIds to the server. On success it calls waitOrCall(3) on each matching dish
     * in the local order, then hands that order on.
     */
    private void wakeUpItems() {
        AppLog.writeLogWithObject("批量起菜", "5016", this.dataModel.hurryMenuIds);
        // An empty id list returns without a request or any message.
        if (ListUtils.isNullOrEmpty2(dataModel.pickedDishIds)) {
            return;
        }
        final Progress progress = ProgressDialogs.show(this, "同步中");
        DishOrderApi.operateDishList(dataModel.order.orderID, dataModel.pickedDishIds, new ResultCallback6() {
            @Override
            public void onResult(boolean isSuccess, String msg) {
                progress.dismissSafely();
                if (isSuccess) {
                    AppLog.writeSimpleLog("批量起菜，成功 ", "5016");
                    for (MenuItem item : dataModel.order.originMenuList) {
                        if (dataModel.pickedDishIds.contains(item.menuBiz.uniq)) {
                            item.waitOrCall(3);
                        }
                    }
                    if (orderChangeListener != null) {
                        orderChangeListener.onSuccess(dataModel.order);
                    }
                    removeSelf();
                } else {
                    AppLog.writeSimpleLog("批量起菜，失败 " + msg, "5016");
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    /**
     * Selects or clears all dishes in the model according to the flag, then refreshes the
     * select-all flag and the list once the task completes.
     */
    private void selectAll(final boolean isAlreadySelected) {
        final Progress progress = ProgressDialogs.show(this, "刷新中");
        TaskRunner.execute(new BackgroundTask<Boolean>() {
            @Override
            public Boolean compute() {
                dataModel.selectAll(isAlreadySelected);
                return true;
            }
        }, new TaskCallback<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                progress.dismissSafely();
                updateSelectAll();
                itemAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Must be called before the fragment's view is created, or onViewCreated leaves the screen.
     * The state object is kept and changed in place, not copied.
     */
    public void setData(com.raldelor.android.pos.business.order.view.batchoperation.BatchOperationState state, OrderCacheCallback onOrderCacheCallback) {
        dataModel = state;
        orderChangeListener = onOrderCacheCallback;
    }

    /**
     * Read only by hurryItems; it stays 0 unless set.
     */
    public void setBatchStatus(int fs_status) {
        batchStatus = fs_status;
    }
}

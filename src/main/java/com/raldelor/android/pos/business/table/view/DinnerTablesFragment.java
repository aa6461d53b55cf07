/*
 * Drives the dinner table grid: it binds to a root view, registers on DriverBus under the module
 * name "dinnerTables" so its @BusMethod methods can be called by name, and keeps all area, table,
 * status, page and animator data in the shared TableViewProcessor.instance singleton. Data comes
 * from TableActionService, either as a full reload (loadTables) or as a per-area refresh that goes
 * through the delayed refreshHandler queue, and is then filtered by area, split into pages and
 * drawn by tableAdapter. A table click opens the table on the server; the response flags decide
 * whether a call-waiter dialog, a received-order dialog, the person-count keyboard or the order
 * page comes next. Call setHostPage (and setAreaPicker) before bindView, and initRefreshTimer
 * before resumeRefresh or requestTablesFromBiz, because those paths dereference hostPage,
 * refreshTimer and refreshHandler.
 */
package com.raldelor.android.pos.business.table.view;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.dinner.DinnerFoodOrderLauncher;
import com.raldelor.android.pos.business.localpush.LocalPushSender;
import com.raldelor.android.pos.business.orderdishes.view.widget.OrderModeSwitcher;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.business.personcount.OnCountConfirmListener;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.table.TableActionRespose;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.TempOrderDishesCache;
import com.raldelor.android.pos.db.business.pay.RoundingConfig;
import com.raldelor.android.pos.db.business.table.TableStatusBean;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.text.ParseException;

import unnamed.AppLog;
import unnamed.BaseListAdapter;
import unnamed.BusMethod;
import unnamed.ClickThrottle;
import unnamed.CommonUtils;
import unnamed.DateUtils;
import unnamed.DateUtils2;
import unnamed.DelayQueue;
import unnamed.IntPair;
import unnamed.ListUtils;
import unnamed.ManagerAuthHelper;
import unnamed.MessageApi;
import unnamed.MoneyFormatter;
import unnamed.OrderCacheFactory;
import unnamed.PeriodicTask2;
import unnamed.QrCallback;
import unnamed.QueueListener;
import unnamed.ResultCallback6;
import unnamed.SystemConfig;
import unnamed.TableActionService;
import unnamed.TableViewProcessor;
import unnamed.ToastUtils;
import unnamed.ViewHolder;
import unnamed.ViewUtils;

/**
 * 用于展示饭点的桌子界面，可以开台
 */
public class DinnerTablesFragment implements View.OnClickListener, DriverModule {
    public static final String TAG = DinnerTablesFragment.class.getSimpleName();
    /**
     * 宿主界面
     */
    private BaseActivity2 hostPage;
    /**
     * Gridview展示
     */
    private GridView tablesGrid;

    /**
     * Holds prePageText and nextPageText; updatePageButtons shows it only when there is more than
     * one page, and the empty-data paths hide it.
     */
    private LinearLayout turnPageLayout;
    private TextView prePageText;
    private TextView nextPageText;

    /**
     * Built once in initTableAdapter over the pageTables list read at that moment; every later
     * refresh in this class only calls notifyDataSetChanged and never gives it a new list.
     */
    private BaseListAdapter<MtableDBModel> tableAdapter;
    /**
     * Shown in place of the grid when the table config is empty or the selected area has no
     * tables, and handled as a retry target in onClick.
     */
    private TextView remindText;

    /**
     * 桌台信息定期刷新Timer
     */
    private PeriodicTask2 refreshTimer;

    /**
     * Optional; when it is null, load callbacks stop before touching the grid and the server
     * refresh uses area index 0; when set, its selectedAreaIndex is read here and reset to 0 if it
     * falls out of range.
     */
    private OrderModeSwitcher areaPicker;

    /**
     * Created in initRefreshTimer with a 2000 ms delay; every dispatched or submitted task is
     * consumed by refreshListener.
     */
    private DelayQueue<Object> refreshHandler;

    /**
     * pageIndex is 0-based and is reset to 0 in selectArea whenever it is no longer below the
     * recomputed pageCount.
     */
    private int pageCount = 1;
    private int pageIndex = 0;

    /**
     * Stays null until bindView; setViewVisible dereferences it, so it must be called after
     * bindView.
     */
    private View rootView = null;
    /**
     * Set only through setViewVisible; handleHiddenChange ignores show events while it is false.
     */
    boolean visible = false;

    /**
     * Always stores the root, but registers on the bus and builds the views only when a host page
     * is already set, so setHostPage must come first or the grid is never initialised.
     */
    public void bindView(View root) {
        rootView = root;
        if (hostPage != null) {
            DriverBus.register(this);
            initViews(root);
        }
    }

    public void setViewVisible(boolean visible) {
        this.visible = visible;

        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only creates the timer and the queue and starts neither; resumeRefresh starts the timer.
     * Each 120000 ms (two-minute) tick just redraws the current page, which refreshes the
     * open-time minutes shown by setOrderTime without asking the server.
     */
    public void initRefreshTimer() {
        //桌台定时刷新
        refreshTimer = new PeriodicTask2();
        refreshTimer.setIntervalMillis(120000L);
        refreshTimer.setListener(new PeriodicTask2.TickListener() {
            @Override
            public void onTick() {
                tableAdapter.notifyDataSetChanged();
            }
        });
        // The queue delays each task by 2000 ms, so requestTablesFromBiz returns at once and the
        // server call happens later in refreshListener.
        refreshHandler = new DelayQueue<>("TableRefresh");
        refreshHandler.setListener(refreshListener);
        refreshHandler.setDelay(2000);
    }

    /**
     * Does nothing while hidden or while setViewVisible(false) is in effect; otherwise it asks for
     * the lock state, rebuilds the tables if the view mode setting changed, and then queues a
     * server refresh.
     */
    public void handleHiddenChange(boolean hidden) {
        if (hidden || !visible) {
            return;
        }

        LocalPushSender.refreshTableLock(PosSession.getInstance().hostGuid);

        if (hasChangedTable())
            reloadTables();

        requestTablesFromBiz();
    }

    /**
     * Same steps as handleHiddenChange, but driven over the bus and without checking the visible
     * flag; the bus name is kept exactly as written in the annotation.
     */
    @BusMethod(name = "dinnerTables/onParentHinddenChanged", enabled = true)
    public void onParentHiddenChanged(boolean hidden) {

        if (hidden)
            return;

        LocalPushSender.refreshTableLock(PosSession.getInstance().hostGuid);

        if (hasChangedTable())
            reloadTables();

        requestTablesFromBiz();
    }

    /**
     * True when the view mode currently applied in the processor differs from the system option;
     * TextUtils.equals treats two nulls as equal, so two nulls give false.
     */
    public boolean hasChangedTable() {
        return !TextUtils.equals(TableViewProcessor.instance.viewMode, SystemConfig.getOption124());
    }


    public void setHostPage(BaseActivity2 hostPage) {
        this.hostPage = hostPage;
    }


    public void setAreaPicker(OrderModeSwitcher areaPicker) {
        this.areaPicker = areaPicker;
    }

    /**
     * 界面展示数据初始化，添加listener等
     */
    private void initViews(View root) {
        // Applied before any view sizing, because updateGridColumns reads
        // TableViewProcessor.columns and the adapter reads TableViewProcessor.rowHeight.
        TableViewProcessor.instance.applyViewMode();

        remindText = (TextView) root.findViewById(R.id.table_remind_tv);
        tablesGrid = (GridView) root.findViewById(R.id.tables_gv);
        turnPageLayout = (LinearLayout) root.findViewById(R.id.table_turnpage_lyt);
        prePageText = (TextView) root.findViewById(R.id.table_pre_page_tv);
        nextPageText = (TextView) root.findViewById(R.id.table_next_page_tv);

        // The adapter must exist before setAdapter; the progress dialog shown below is dismissed
        // in the loadTables callback.
        initTableAdapter();
        tablesGrid.setAdapter(tableAdapter);
        updateGridColumns();
        bindItemClick();
        ProgressDialogs.show(hostPage, R.string.load_new_data);
        loadTables();
    }

    private void updateGridColumns() {
        tablesGrid.setNumColumns(TableViewProcessor.columns);

        if (tableAdapter != null)
            tableAdapter.notifyDataSetChanged();
    }

    /**
     * Hands the raw lockedTables string to the processor and redraws, so the lock icons in convert
     * pick up the new isTableLocked results.
     */
    @BusMethod(name = "dinnerTables/refreshLockState", enabled = true)
    public void refreshLockState(String lockedTables) {
        TableViewProcessor.instance.updateLockedTables(lockedTables);
        tableAdapter.notifyDataSetChanged();
    }

    /**
     * Re-applies the view mode, re-filters and re-pages the selected area (area 0 without a
     * picker), then resets the column count and redraws.
     */
    public void reloadTables() {
        TableViewProcessor.instance.applyViewMode();

        if (areaPicker != null)
            selectArea(areaPicker.selectedAreaIndex);
        else
            selectArea(0);

        updateGridColumns();
    }

    /**
     * Requires initRefreshTimer to have run; it starts the periodic redraw, requests the lock
     * state and queues one server refresh.
     */
    public void resumeRefresh() {
        refreshTimer.start();
        LocalPushSender.refreshTableLock(PosSession.getInstance().hostGuid);

        requestTablesFromBiz();
    }

    public void pauseRefresh() {
        refreshTimer.stop();
    }

    /**
     * 加载区域和桌台数据
     */
    private void loadTables() {

        // Full reload of areas and tables; the callback ignores the success flag and decides from
        // whether the area and table lists are empty.
        TableActionService.reloadAreasAndTables(TableViewProcessor.instance, new ResultCallback6() {
            @Override
            public void onResult(boolean success, String tip) {
                // Dismissed before any other check, so the dialog from initViews or onClick closes
                // even when there is no area picker.
                ProgressDialogs.dismiss(hostPage);

                if (areaPicker == null) {
                    return;
                }

                // With no areas or no tables the grid and paging are hidden and the reminder's
                // click listener is cleared, so tapping the message does nothing.
                if (ListUtils.isNullOrEmpty(TableViewProcessor.instance.mareas)
                        || ListUtils.isNullOrEmpty(TableViewProcessor.instance.allTables)) {
                    tablesGrid.setVisibility(View.GONE);
                    turnPageLayout.setVisibility(View.GONE);
                    remindText.setVisibility(View.VISIBLE);
                    remindText.setOnClickListener(null);
                    remindText.setText(R.string.table_config_data_empty);
                    return;
                }


                tablesGrid.setVisibility(View.VISIBLE);
                remindText.setVisibility(View.GONE);
                // Clamps a stale selection after the area list shrank: selectedAreaIndex 5 with 3
                // areas becomes 0.
                if (areaPicker.selectedAreaIndex >= TableViewProcessor.instance.mareas.size()) {
                    areaPicker.selectedAreaIndex = 0;
                }
                selectArea(areaPicker.selectedAreaIndex);

                // Runs after selectArea so the picker is rebuilt from the area list that was just
                // loaded.
                areaPicker.reloadAreas();
            }
        });
    }

    /**
     * Only queues a task; the request itself runs after the queue delay in refreshListener.
     */
    @BusMethod(name = "dinnerTables/requestDataFromBiz", enabled = true)
    public void requestTablesFromBiz() {
        refreshHandler.dispatch("requestDatasFromBiz");
    }

    /**
     * Consumer of refreshHandler: it refreshes the tables of the selected area, redraws, and on
     * every response, including failure and a missing picker, submits the same task to the queue
     * again.
     */
    private QueueListener refreshListener = new QueueListener() {
        @Override
        public void onTask(Object bean) {

            // The index is read when the task runs, not when it was queued, so a switch of area
            // during the delay is honoured.
            int areaIndex = areaPicker != null ? areaPicker.selectedAreaIndex : 0;
            TableActionService.refreshAreaTables(TableViewProcessor.instance, areaIndex, new ResultCallback6() {
                @Override
                public void onResult(boolean success, String tip) {
                    ProgressDialogs.dismiss(hostPage);
                    if (areaPicker == null) {
                        refreshHandler.submit("requestDatasFromBiz");
                        return;
                    }
                    // Success and failure are handled the same way: hide the reminder, clamp the
                    // area index, re-select the area and reload the picker.
                    if (success) {
                        remindText.setVisibility(View.GONE);
                        if (areaPicker.selectedAreaIndex >= TableViewProcessor.instance.mareas.size()) {
                            areaPicker.selectedAreaIndex = 0;
                        }
                        selectArea(areaPicker.selectedAreaIndex);
                        areaPicker.reloadAreas();
                    } else {
                        remindText.setVisibility(View.GONE);
                        if (areaPicker.selectedAreaIndex >= TableViewProcessor.instance.mareas.size()) {
                            areaPicker.selectedAreaIndex = 0;
                        }
                        selectArea(areaPicker.selectedAreaIndex);
                        areaPicker.reloadAreas();
                    }

                    refreshHandler.submit("requestDatasFromBiz");
                }
            });
        }
    };

    /*****************************桌台的展示业务流程********************************/
    private void onTableClick(final String tableId, String areaId, final String tableName, final int position) {
        // Logged before the id check, so clicks on rows without a table id are still recorded.
        AppLog.writeLog("桌台->点击桌台：[" + tableName + " (id=" + tableId + ")]", "", tableId, "2004", "");
        if (TextUtils.isEmpty(tableId)) return;

        // A table with no status entry gets a fresh bean carrying only its table and area ids, so
        // the response handlers always receive the ids they read later.
        TableStatusBean s = TableViewProcessor.instance.tableStatuses.get(tableId);
        if (s == null) {
            s = new TableStatusBean();
            s.fsmtableid = tableId;
            s.fsmareaid = areaId;
        }

        // Dismissed in the callback before the result is handled.
        final Progress pd = ProgressDialogs.show(hostPage, R.string.progress_loading);
        final TableStatusBean finalS = s;
        TableActionService.openTable(s.fsmtableid, PosSession.getInstance().currentUser, new QrCallback<TableActionRespose>() {

            @Override
            public void onResult(boolean success, int errCode, String tip, TableActionRespose result) {

                pd.dismissSafely();

                if (!success) {
                    // Error code -1 opens the unlock dialog only when ManagerAuthHelper reports
                    // authorization; every other failure is shown as a toast.
                    if (errCode == -1 && ManagerAuthHelper.isAuthorized()) {
                        showUnlockDialog(tip, tableName, finalS, position);
                    } else {
                        ToastUtils.showToast(tip);
                    }
                } else {
                    handleTableResponse(result, tableName, finalS, position, errCode);
                }
            }
        });
    }

    /**
     * The response flags are checked in priority order: bit 0x02 (call waiter) first, then bit
     * 0x04 (order task), and only if neither is set does errCode choose the path. For example,
     * flag 6 has both bits set and shows only the call-waiter dialog.
     */
    public void handleTableResponse(TableActionRespose result, String tableName, TableStatusBean tableStatus, int position, int errCode) {
        if (result.tableStatusBean != null && (result.tableStatusBean.flag & 0x02) == 0x02) {//检测到服务铃
            AppLog.writeLog("桌台->展示桌台服务铃信息", "", tableStatus.fsmtableid, "2004", "");

            showCallWaiterDialog(result.tableStatusBean, tableName);
            // Stops the shake on the clicked grid position, because the flag is about to be
            // handled.
            cancelBlinkAnimator(position);
        } else if (result.tableStatusBean != null && (result.tableStatusBean.flag & 0x04) == 0x04) {//检测到点单任务
            AppLog.writeLog("桌台->展示桌台秒点单信息", "", tableStatus.fsmtableid, "2004", "");
            showReceiveOrderDialog(result.tableStatusBean, tableName, result.orderCache);
            cancelBlinkAnimator(position);
        } else {
            // errCode 1 means the table is already open and result.orderCache is dereferenced; any
            // other code means a new table and leads to the person-count keyboard.
            if (errCode == 1) {//桌台已开台
                AppLog.writeLog("桌台->桌子已开台，订单状态" + CommonUtils.getOrderStatusText(result.orderCache.orderStatus), result.orderCache.orderID, tableStatus.fsmtableid, "2004", "");
                IntPair pairOrder = new IntPair();
                // Order status 4 opens the existing order directly with the pair (2,2); every
                // other status builds a temporary order for this table first.
                if (result.orderCache.orderStatus == 4) {
                    pairOrder.second = 2;
                    pairOrder.first = 2;
                    DinnerFoodOrderLauncher.openFoodOrderWithAmount(hostPage, R.id.main_menufragment, result.orderCache, result.amtPrePay, pairOrder);
                } else {
                    TempOrderDishesCache tempOrderDishesCache = OrderCacheFactory.createTempOrder();
                    tempOrderDishesCache.personNum = result.orderCache.personNum;
                    tempOrderDishesCache.fsmareaid = tableStatus.fsmareaid;
                    tempOrderDishesCache.fsmtableid = tableStatus.fsmtableid;
                    tempOrderDishesCache.fsmtablename = tableName;
                    // Pre-ordered dishes from openParamMenuList are copied in only when the order
                    // has no dishes yet, and the temporary amount is then recomputed.
                    if (ListUtils.isNullOrEmpty(result.orderCache.originMenuList)) {
                        AppLog.writeLog("桌台->给订单加入预点菜品", result.orderCache.orderID, tableStatus.fsmtableid, "2004", "");
                        tempOrderDishesCache.tempSelectedMenuList = result.openParamMenuList;
                        tempOrderDishesCache.plusTempSelectedMenuAmount();
                    }
                    pairOrder.first = 1;
                    pairOrder.second = 2;
                    // The pair is (1,2) when the order already has dishes and (1,1) when its
                    // origin menu list is empty.
                    if (result.orderCache != null && ListUtils.isNullOrEmpty(result.orderCache.originMenuList)) {
                        pairOrder.second = 1;
                    }

                    DinnerFoodOrderLauncher.openFoodOrderFromTempAndOrderWithAmount(hostPage, R.id.main_menufragment, tempOrderDishesCache, result.orderCache, result.amtPrePay, pairOrder);
                }
            } else {
                AppLog.writeLog("桌台->新台显示选择就餐人数界面", "", tableStatus.fsmtableid, "2004", "");

                // hasopenParam picks openOrderPage over openDinnerPage inside the keyboard
                // callback.
                showPersonCountKeyboard(result.sectionId, tableStatus, tableName, result.hasopenParam);
            }
        }
    }

    /**
     * The message is tip followed by the unlock text; confirming reopens the table with
     * openTableByCode, and another -1 shows this dialog again without the authorization check,
     * until a different result or a cancel ends it. The cancel callback is null.
     */
    private void showUnlockDialog(String tip, final String tableName, final TableStatusBean tableStatus, final int position) {
        DialogHelper.showTitledMessageWithTwoCallbacks(hostPage, tip + hostPage.getContext().getString(R.string.unlock_table_msg)
                , hostPage.getContext().getString(R.string.cacel)
                , hostPage.getContext().getString(R.string.confirm)
                , new DialogCallback() {
                    @Override
                    public void onClick() {

                        final Progress pd = ProgressDialogs.show(hostPage, R.string.progress_loading);
                        TableActionService.openTableByCode(tableStatus.fsmtableid, new QrCallback<TableActionRespose>() {
                            @Override
                            public void onResult(boolean success, int errCode, String tip, TableActionRespose result) {
                                pd.dismissSafely();
                                if (!success) {
                                    if (errCode == -1) {
                                        showUnlockDialog(tip, tableName, tableStatus, position);
                                    } else {
                                        ToastUtils.showToast(tip);
                                    }
                                } else {
                                    handleTableResponse(result, tableName, tableStatus, position, errCode);
                                }
                            }
                        });
                    }
                }, null);
    }

    /**
     * 服务铃弹框
     */
    private void showCallWaiterDialog(final TableStatusBean bean, final String tableName) {
        // The text is the call_waiter format filled with the table name; the single button marks
        // the bell as read and sends the new status.
        DialogHelper.showSingleTitledButton(hostPage, String.format(hostPage.getContext().getString(R.string.call_waiter), tableName)
                , null, hostPage.getContext().getString(R.string.i_see), new DialogCallback() {
                    @Override
                    public void onClick() {
                        AppLog.writeLog(PosSession.getInstance().currentUser.fsUserName + "(服务员)将桌台'" + tableName + "'的服务铃置为已读", "", bean.fsmtableid, "2004", "");

                        bean.fiwxmsgflag = 0;
                        // Clears only bit 2 and keeps the others: flag 6 becomes 4, so a pending
                        // order task stays set.
                        bean.flag = bean.flag & (~2);
                        submitTableStatus(bean);
                    }
                });
    }

    /**
     * Whatever the result, a server refresh is queued afterwards so the grid shows the server's
     * view.
     */
    private void submitTableStatus(TableStatusBean bean) {
        TableActionService.updateTableStatus(bean, new QrCallback() {
            @Override
            public void onResult(boolean success, int errCode, String tip, Object result) {
                //刷新
                requestTablesFromBiz();
            }
        });
    }

    /**
     * 秒点单弹框
     */
    private void showReceiveOrderDialog(final TableStatusBean bean, final String tableName, final OrderCache order) {

        // Confirm takes the received order and cancel discards it; both callbacks work on the bean
        // from the server response.
        DialogHelper.showTitledMessageWithTwoCallbacks(hostPage, String.format(hostPage.getContext().getString(R.string.receiver_order_msg), tableName)
                , hostPage.getContext().getString(R.string.not_get_order)
                , hostPage.getContext().getString(R.string.get_order)
                , new DialogCallback() {
                    @Override
                    public void onClick() {//取用秒点单
                        AppLog.writeLog("桌台->取用秒点单", "", bean.fsmtableid, "2004", bean.extra_order);
                        // extra_order holds the order as JSON; a null parse result only writes a
                        // log entry and opens nothing.
                        TempOrderDishesCache tempOrderDishesCache = JSON.parseObject(bean.extra_order, TempOrderDishesCache.class);
                        if (tempOrderDishesCache != null) {
                            IntPair pairOrder = new IntPair();
                            pairOrder.first = 1;
                            pairOrder.second = 1;
                            // The parsed order is marked with source -1, then merged into the
                            // existing order when there is one, or opened as a new order
                            // otherwise.
                            tempOrderDishesCache.source = -1;
                            if (order != null) {
                                DinnerFoodOrderLauncher.openFoodOrderFromTempAndOrder(hostPage, R.id.main_menufragment, tempOrderDishesCache, order, pairOrder);
                            } else {
                                openOrderPage(tempOrderDishesCache);
                            }
                        } else {
                            AppLog.writeLog("桌台->未查询到可取用的秒点订单，订单id[" + bean.fssellno + "]", bean.fssellno, bean.fsmtableid, "2004", "");
                        }
                    }
                }, new DialogCallback() {
                    @Override
                    public void onClick() {//不取用秒点单
                        AppLog.writeLog("桌台->不取用秒点单，操作员【" + PosSession.getInstance().currentUser.fsUserName + "】桌台【" + tableName + "】秒点单【" + bean.extra_order + "】",
                                bean.fssellno, bean.fsmtableid, "2004", "");
                        discardExtraOrder(bean);
                        // Reports the rejection for this table with action code 3 and the current
                        // user after the status has been cleared.
                        MessageApi.sendUserAction(bean.fsmtableid, 3, PosSession.getInstance().currentUser, null);
                    }
                });
    }

    /**
     * Mutates the bean passed in: it clears bit 4 (flag 6 becomes 2), resets the message flag and
     * empties extra_order before sending it.
     */
    private void discardExtraOrder(final TableStatusBean bean) {
        bean.fiwxmsgflag = 0;
        bean.flag = bean.flag & (~4);
        bean.extra_order = "";
        submitTableStatus(bean);
    }


    /**
     * 显示用餐人数键盘
     */
    private void showPersonCountKeyboard(final String sectionId, final TableStatusBean bean, final String tableName, final boolean openOrder) {
        // The keyboard starts at 1 and accepts 0; newVal.intValue() drops any fraction, so 2.7
        // becomes 2 persons.
        CountKeyboardFragment countKeyboard = new CountKeyboardFragment();
        countKeyboard.setTitle(hostPage.getContext().getString(R.string.set_eat_person_num_title));
        countKeyboard.setValue(1);
        countKeyboard.setAllowZero(true);
        countKeyboard.setOnConfirmListener(new OnCountConfirmListener() {
            @Override
            public void onConfirm(BigDecimal oldVal, BigDecimal newVal) {
                AppLog.writeLog("桌台->就餐人数：" + newVal, "", bean.fsmtableid, "2004", "");
                TempOrderDishesCache tempOrderDishesCache = OrderCacheFactory.createTempOrder();
                tempOrderDishesCache.personNum = newVal.intValue();
                tempOrderDishesCache.fsmareaid = bean.fsmareaid;
                tempOrderDishesCache.fsmtableid = bean.fsmtableid;
                tempOrderDishesCache.fsmtablename = tableName;
                tempOrderDishesCache.currentSectionID = sectionId;
                // Both branches end in openDinnerPage, because openOrderPage only forwards to it.
                if (openOrder) {
                    openOrderPage(tempOrderDishesCache);
                } else {
                    openDinnerPage(tempOrderDishesCache);
                }
            }
        });
        DialogHelper.showFragment(hostPage, countKeyboard, CountKeyboardFragment.TAG);
    }

    private void openOrderPage(TempOrderDishesCache tempOrderDishesCache) {
        openDinnerPage(tempOrderDishesCache);
    }


    /**
     * Opens the order page from the temporary cache with the pair (1,1).
     */
    public void openDinnerPage(TempOrderDishesCache tempOrderDishesCache) {
        IntPair pairOrder = new IntPair();
        pairOrder.first = 1;
        pairOrder.second = 1;
        DinnerFoodOrderLauncher.openFoodOrderWithTempCache(hostPage, R.id.main_menufragment, tempOrderDishesCache, pairOrder);
    }


    /**
     * Gridview点击item事件触发本监听
     */
    private void bindItemClick() {
        // ClickThrottle drops clicks that come too fast; the position passed on is the position
        // within the current page, which is also the key used for the blink animators.
        tablesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                if (ClickThrottle.checkInterval())
                    onTableClick(tableAdapter.getItem(position).fsmtableid, tableAdapter.getItem(position).fsmareaid, tableAdapter.getItem(position).fsmtablename, position);
            }
        });
    }

    /*****************************点击区域的时候触发********************************/

    @BusMethod(name = "dinnerTables/selectionArea", enabled = true)
    public void selectArea(int targetIndex) {
        //筛选当前选中区域下的桌台
        String areaId = "all";
        // Out-of-range indexes, such as -1 or mareas.size(), fall back to the "all" filter.
        if (targetIndex >= 0 && targetIndex < TableViewProcessor.instance.mareas.size()) {
            areaId = TableViewProcessor.instance.mareas.get(targetIndex).fsMAreaId;
        }

        TableViewProcessor.instance.filterByArea(areaId);
        // With tables in the area, pageCount is recomputed and pageIndex is kept if it is still
        // valid: with pageIndex 3 and a new pageCount of 2, it resets to 0.
        if (TableViewProcessor.instance.filteredTables != null && TableViewProcessor.instance.filteredTables.size() > 0) {
            pageCount = TableViewProcessor.instance.pageCount(TableViewProcessor.instance.filteredTables);
            if (pageIndex >= pageCount)
                pageIndex = 0;
            TableViewProcessor.instance.loadPage(pageIndex);

            updatePageButtons();
            tablesGrid.setVisibility(View.VISIBLE);
            remindText.setVisibility(View.GONE);
        } else {
            // An empty area with no tables loaded at all triggers a full reload; an empty area in
            // a loaded list only shows the no-table message.
            if (ListUtils.isNullOrEmpty(TableViewProcessor.instance.allTables)) {
                loadTables();
            } else {
                tablesGrid.setVisibility(View.GONE);
                turnPageLayout.setVisibility(View.GONE);
                remindText.setVisibility(View.VISIBLE);
                remindText.setText(R.string.the_area_not_has_use_table);
            }
        }
    }


    @Override
    public String getModuleName() {
        return "dinnerTables";
    }

    /**
     * Redraws first, then sets up paging: with pageCount 3 and pageIndex 0, previous is greyed out
     * and has no listener while next is clickable; at pageIndex 2 the roles swap.
     */
    private void updatePageButtons() {

        tableAdapter.notifyDataSetChanged();

        if (pageCount > 1) {
            turnPageLayout.setVisibility(View.VISIBLE);
            if (pageIndex > 0) {
                prePageText.setTextColor(ViewUtils.getColorById(R.color.table_turn_page_clickable));
                prePageText.setOnClickListener(this);
            } else {
                prePageText.setTextColor(ViewUtils.getColorById(R.color.table_turn_page_unclick));
                prePageText.setOnClickListener(null);
            }

            if (pageIndex < pageCount - 1) {
                nextPageText.setOnClickListener(this);
                nextPageText.setTextColor(ViewUtils.getColorById(R.color.table_turn_page_clickable));
            } else {
                nextPageText.setOnClickListener(null);
                nextPageText.setTextColor(ViewUtils.getColorById(R.color.table_turn_page_unclick));
            }
        } else {
            turnPageLayout.setVisibility(View.GONE);
        }
    }


    /*********************** 桌台列表展示设置适配器 ******************************/
    private void initTableAdapter() {

        // convert draws one cell: rows with an area id show free or occupied state, and rows
        // without one are made invisible.
        tableAdapter = new BaseListAdapter<MtableDBModel>(hostPage.getContext(), TableViewProcessor.instance.pageTables, R.layout.table_item) {

            @Override
            public void convert(ViewHolder holder, MtableDBModel data, int position) {

                View tableLayout = holder.findView(R.id.tableLayout);
                AbsListView.LayoutParams tableParams = (AbsListView.LayoutParams) tableLayout.getLayoutParams();
                // Every cell gets the row height computed by the processor, so the grid fills its
                // configured rows.
                tableParams.height = TableViewProcessor.rowHeight;
                tableLayout.setLayoutParams(tableParams);

                // INVISIBLE rather than GONE keeps rows without an area id as empty slots, so the
                // page layout stays in place.
                if (!TextUtils.isEmpty(data.fsmareaid)) {
                    holder.getItemView().setVisibility(View.VISIBLE);
                    holder.setVisibility2(R.id.table_lock_icon, View.GONE);
                    holder.setVisibility2(R.id.table_free_lock_icon, View.GONE);
                    holder.setVisibility2(R.id.table_payinfo_icon, View.GONE);
                    ((TextView) holder.findView(R.id.table_name_tv)).setText(data.fsmtablename);
                    // Tables without a status entry get a fresh bean, so the checks below need no
                    // null test.
                    TableStatusBean status = TableViewProcessor.instance.tableStatuses.get(data.fsmtableid);

                    if (status == null)
                        status = new TableStatusBean();

                    // Drawn as free unless the state id is "2" or order-task bit 4 is set; for
                    // example, state "1" with flag 4 is still drawn as occupied.
                    if (!"2".equals(status.fsmtablesteid) && (status.flag & 4) != 4) {
                        //桌台空闲
                        holder.setVisibility2(R.id.table_free_lock_icon, TableViewProcessor.instance.isTableLocked(data.fsmtableid) ? View.VISIBLE : View.GONE);
                        holder.setVisibility2(R.id.table_time, View.INVISIBLE);
                        holder.setText2(R.id.table_free_person_count_tv, data.fiseats + context.getString(R.string.table_size));
                        holder.setVisibility2(R.id.table_free_person_count_tv, View.VISIBLE);

                        holder.setVisibility2(R.id.table_money_tv, View.GONE);
                        holder.setVisibility2(R.id.table_print_img, View.GONE);
                        holder.setVisibility2(R.id.table_pre_pay_img, View.GONE);
                        holder.setVisibility2(R.id.table_person_tv, View.GONE);

                        holder.findView(R.id.table_name_tv).setSelected(false);
                        holder.findView(R.id.tableLayout).setSelected(false);
                        holder.findView(R.id.tableLayout).setActivated(false);
                    } else {

                        // Occupied cells show the lock icon and the payment-info icon according to
                        // the lock list and hasPayInfo.
                        holder.findView(R.id.table_lock_icon).setVisibility(TableViewProcessor.instance.isTableLocked(data.fsmtableid) ? View.VISIBLE : View.GONE);
                        holder.findView(R.id.table_payinfo_icon).setVisibility(status.hasPayInfo > 0 ? View.VISIBLE : View.GONE);
                        //桌台开台
                        holder.findView(R.id.table_name_tv).setSelected(true);
                        // Only cells with an order number show the elapsed time, guest count and
                        // amount; without one the time text is cleared.
                        if (!TextUtils.isEmpty(status.fssellno)) {//单号存在

                            setOrderTime(holder, status);

                            holder.setText2(R.id.table_person_tv, status.fiCustSum + hostPage.getContext().getString(R.string.see_down));
                            // The amount uses the alternative price decimals from RoundingConfig
                            // and is prefixed with the yuan sign.
                            holder.setText3(R.id.table_money_tv, TextUtils.concat("¥", MoneyFormatter.toPlainString3(status.fdExpAmt, RoundingConfig.priceDecimalsAlt)));
                            holder.setVisibility2(R.id.table_money_tv, View.VISIBLE);
                            holder.setVisibility2(R.id.table_person_tv, View.VISIBLE);
                        } else {//单号不存在
                            holder.setVisibility2(R.id.table_money_tv, View.GONE);
                            holder.setVisibility2(R.id.table_person_tv, View.GONE);
                            holder.setText2(R.id.table_time, "");
                        }

                        holder.setVisibility2(R.id.table_free_person_count_tv, View.GONE);
                        // The print image is made visible here, but fioccupyflag below decides its
                        // final visibility: 2 shows it and any other value hides it.
                        holder.setVisibility2(R.id.table_print_img, View.VISIBLE);
                        holder.findView(R.id.tableLayout).setActivated(true);

                        if (2 == status.fioccupyflag) {
                            holder.findView(R.id.table_print_img).setVisibility(View.VISIBLE);
                        } else {
                            holder.findView(R.id.table_print_img).setVisibility(View.GONE);
                        }

                        // The prepay mark is shown only when prePayFlag is 1.
                        if (1 == status.prePayFlag) {
                            holder.findView(R.id.table_pre_pay_img).setVisibility(View.VISIBLE);
                        } else {
                            holder.findView(R.id.table_pre_pay_img).setVisibility(View.GONE);
                        }


                    }

                    // 取消之前标识的动画
                    cancelBlinkAnimator(position);

                    // 如果需要blink，则把blink
                    if ((status.flag & 2) == 2 || (status.flag & 4) == 4) {
                        // Any earlier animator at this position was ended just above, so each
                        // position holds at most one; a new shake starts when the call-waiter or
                        // order-task bit is set and is stored by position so clicks and redraws
                        // can end it.
                        Animator blink = ViewUtils.shakeView(holder.getItemView(), 5, 500, -1);
                        TableViewProcessor.instance.animators.put(position, blink);
                    }
                } else {
                    // Only the item view is hidden; it keeps its grid slot.
                    holder.getItemView().setVisibility(View.INVISIBLE);
                }
            }

            // Minutes from the open time to now: 0 or less is shown as 1, 1 to 99 as is, and
            // anything above 99, such as 130, as "99" plus the unit and "+". A parse failure or a
            // missing open time leaves the text empty.
            private void setOrderTime(ViewHolder holder, TableStatusBean status) {
                holder.findView(R.id.table_time).setVisibility(View.VISIBLE);
                String time = "";
                if (!TextUtils.isEmpty(status.fsopenhstime)) {
                    try {
                        int minutes = DateUtils2.minutesBetween(status.fsopenhstime, DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
                        if (minutes <= 0) minutes = 1;
                        if (minutes <= 99) {
                            time = minutes + context.getString(R.string.time_minute);
                        } else {
                            time = "99" + context.getString(R.string.time_minute) + "+";
                        }

                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                holder.setText2(R.id.table_time, time);
            }
        };
    }

    /**
     * View.onClickListener
     */
    @Override
    public void onClick(View view) {
        // Page changes take effect only when loadPage reports success, and pageIndex changes only
        // then; updatePageButtons then removes the listener at either end.
        switch (view.getId()) {
            case R.id.table_next_page_tv:
                if (pageIndex < pageCount) {
                    if (TableViewProcessor.instance.loadPage(pageIndex + 1)) {
                        pageIndex += 1;
                        updatePageButtons();
                    }
                }

                break;
            case R.id.table_pre_page_tv:

                if (pageIndex > 0) {
                    if (TableViewProcessor.instance.loadPage(pageIndex - 1)) {
                        pageIndex -= 1;
                        updatePageButtons();
                    }
                }
                break;
            // The reminder's tag decides the retry: "loadLocalDatas" means a full reload, and
            // anything else queues a server refresh.
            case R.id.table_remind_tv:
                // This dialog is closed by the progress dismissal in the loadTables or
                // refreshListener callback.
                ProgressDialogs.show(hostPage, R.string.progress_loading);
                if (TextUtils.equals((String) remindText.getTag(R.id.id_tables_request_err), "loadLocalDatas")) {//本地加载数据失败
                    loadTables();
                } else {//请求桌台桌台订单信息失败
                    requestTablesFromBiz();
                }
                break;
        }
    }

    /**
     * Ends the animator so the view stops shaking, then removes it so the next bind at this
     * position starts clean; a position without an animator is ignored.
     */
    private void cancelBlinkAnimator(int position) {
        Animator shakeAnimator = TableViewProcessor.instance.animators.get(position);
        if (shakeAnimator != null) {
            shakeAnimator.end();
            TableViewProcessor.instance.animators.remove(position);
        }
    }
}

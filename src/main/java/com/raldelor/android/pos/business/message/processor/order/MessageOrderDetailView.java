/*
 * A panel that shows one message-center order message and lets staff act on it. setDate stores the
 * MessageOrderBean, clears the shared menuItems list in place and refills it according to msgType.
 * It then refreshes the dish list, whose rows can nest a second list of package items and
 * modifiers. The take button opens the message's table and launches the food-order screen, and the
 * print button asks for confirmation before printing. The ignore button starts a table-status
 * update and a message-status update side by side, and their two callbacks are counted so that one
 * waiting dialog closes after both finish. Every dialog and launcher call receives host, which is
 * set only through setHost, and the view registers itself with DriverBus when it is built.
 */
package com.raldelor.android.pos.business.message.processor.order;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.dinner.DinnerFoodOrderLauncher;
import com.raldelor.android.pos.business.member.view.widget.CompatibleListView;
import com.raldelor.android.pos.business.rapid.api.bean.model.RapidBookDishInfo;
import com.raldelor.android.pos.business.rapid.api.bean.model.RapidBookOrderInfo;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.table.TableActionRespose;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.message.MessageOrderBean;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.TempOrderDishesCache;
import com.raldelor.android.pos.db.business.table.TableStatusBean;
import com.raldelor.android.sqlite.base.DBModel;
import com.raldelor.android.sqlite.base.SqliteQuery;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.AuxLog;
import unnamed.BaseListAdapter;
import unnamed.DateUtils;
import unnamed.IntPair;
import unnamed.ListUtils;
import unnamed.LogHelper;
import unnamed.MessageApi;
import unnamed.MoneyFormatter;
import unnamed.QrCallback;
import unnamed.TableActionService;
import unnamed.ToastUtils;
import unnamed.ViewHolder;

public class MessageOrderDetailView extends LinearLayout implements DriverModule {
    private Context context;
    /**
     * Set only by setDate with a non-null bean. Each click branch checks it for null, so the
     * buttons do nothing until data has been given.
     */
    private MessageOrderBean messageOrder;

    private TextView createNameView;
    private TextView timeView;
    private TextView statusView;
    /**
     * 预订信息
     */
    private TextView bookTitleView;
    private TextView bookTitleTipsView;
    private TextView bookNameView;
    private TextView bookTimeView;
    private TextView bookDepositView;
    private TextView bookPhoneView;

    private LinearLayout statusOperationLayout;

    private TextView ignoreButton;
    private TextView getButton;

    private ListView itemListView;

    private BaseListAdapter<MenuItem> menuAdapter;
    /**
     * Handed to menuAdapter at construction. setDate clears and refills this same instance rather
     * than replacing it, so the adapter keeps seeing the current items.
     */
    private List<MenuItem> menuItems = new ArrayList<>();

    private BaseActivity2 host;

    /**
     * Counts finished callbacks of the two async calls that updateMessageAndTable starts.
     * onUpdateFinished resets it to 0 once it passes 1.
     */
    private int pendingCount = 0;

    public MessageOrderDetailView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public MessageOrderDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public MessageOrderDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MessageOrderDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView(context);
    }

    /**
     * Supplies the activity used for waiting dialogs, confirmation dialogs, printing and the
     * food-order launchers. No other code in the view assigns it.
     */
    public void setHost(BaseActivity2 host) {
        this.host = host;
    }

    private void initView(Context context) {

        // Registration comes first and is shared by all four constructors, so every instance is on
        // DriverBus before its layout is inflated.
        DriverBus.register(this);

        inflate(context, R.layout.view_message_order_detail, this);

        bindViews();

        setupItemAdapter();
    }

    private void setupItemAdapter() {
        menuAdapter = new BaseListAdapter<MenuItem>(getContext(), menuItems, R.layout.message_order_menu_item) {
            @Override
            public void convert(ViewHolder holder, final MenuItem item, int i) {
                holder.setText2(R.id.msg_order_item_name, item.name);
                holder.setText2(R.id.msg_order_item_note, buildItemNote(item));
                // The count text is "x", then buyNum, then the unit text. For example, buyNum 2
                // with no currentUnit shows "x2".
                holder.setText2(R.id.msg_order_item_num, "x" + item.menuBiz.buyNum + (item.currentUnit == null ? "" : item.currentUnit.fsOrderUint));

                //补充已选配料和套餐数据
                CompatibleListView packageLv = holder.findView(R.id.packageListView);

                List<MenuItem> selectedPackageItems = item.menuBiz.selectedPackageItems;
                // The nested list is shown only when the item has modifiers or package items.
                // Otherwise it is hidden, so a recycled row does not keep a previous item's
                // sub-items.
                if ((!ListUtils.isNullOrEmpty(item.menuBiz.selectedModifier) && item.menuBiz.selectedModifier.size() > 0) ||
                        ((!ListUtils.isNullOrEmpty(selectedPackageItems) && selectedPackageItems.size() > 0))) {
                    packageLv.setVisibility(View.VISIBLE);

                    List<MenuItem> mergePackages = mergeMenuItems(selectedPackageItems, item.menuBiz.selectedModifier);
                    // ListView recycles rows, so the nested list may already have an adapter from
                    // an earlier bind. In that case the adapter is reused with the new items
                    // instead of a new one being created on each bind.
                    BaseListAdapter presetAdapter = (BaseListAdapter) packageLv.getAdapter();
                    if (presetAdapter == null) {
                        presetAdapter = new BaseListAdapter<MenuItem>(MessageOrderDetailView.this.context, mergePackages, R.layout.view_orderdishes_order_package_item) {
                            @Override
                            public void convert(ViewHolder holder, MenuItem data, int postion) {
                                holder.setText3(R.id.nameTv, TextUtils.concat("- -", data.name));
                                // The quantity shown is buyNum minus voidNum. For example, 3
                                // bought with 1 voided shows "2" followed by the unit.
                                holder.setText3(R.id.numTv, TextUtils.concat(data.menuBiz.buyNum.subtract(data.menuBiz.voidNum).toPlainString(), data.currentUnit == null ? "" : data.currentUnit.fsOrderUint));
                            }
                        };

                        packageLv.setAdapter(presetAdapter);
                    } else {
                        presetAdapter.setItems(mergePackages);
                        presetAdapter.notifyDataSetChanged();
                    }
                } else {
                    //清空
                    packageLv.setVisibility(View.GONE);
                }
            }
        };

        itemListView.setAdapter(menuAdapter);
    }

    /**
     * 特殊要求
     */
    private String buildItemNote(MenuItem item) {
        //拼装菜品的合并属性值
        return TextUtils.isEmpty(item.menuBiz.selectedExtraStr) ?
                item.menuBiz.note : (item.menuBiz.selectedExtraStr + ";" + item.menuBiz.note);
    }

    /**
     * The print button is wired to the shared listener but is not kept in a field.
     */
    private void bindViews() {
        createNameView = (TextView) findViewById(R.id.view_detail_createname);
        timeView = (TextView) findViewById(R.id.view_detail_time);
        statusView = (TextView) findViewById(R.id.view_detail_status);

        bookTitleView = (TextView) findViewById(R.id.tv_book_title);
        bookTitleTipsView = (TextView) findViewById(R.id.tv_book_title_tips);
        bookNameView = (TextView) findViewById(R.id.tv_book_name);
        bookTimeView = (TextView) findViewById(R.id.tv_book_time);
        bookDepositView = (TextView) findViewById(R.id.tv_book_deposit);
        bookPhoneView = (TextView) findViewById(R.id.tv_book_phone);

        statusOperationLayout = (LinearLayout) findViewById(R.id.view_detail_status_operation);
        ignoreButton = (TextView) findViewById(R.id.view_status_igorne);
        getButton = (TextView) findViewById(R.id.view_status_get);

        itemListView = (ListView) findViewById(R.id.view_detail_items);

        ignoreButton.setOnClickListener(clickListener);
        getButton.setOnClickListener(clickListener);
        findViewById(R.id.view_status_print).setOnClickListener(clickListener);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_status_get:
                    //查询点餐信息
                    if (messageOrder != null) {
                        // msgBody is parsed again on every click instead of being reused from
                        // setDate. A null parse result is reported with a toast and an operation
                        // log entry.
                        final TempOrderDishesCache tempCache = JSON.parseObject(messageOrder.msgBody, TempOrderDishesCache.class);
                        if (tempCache == null) {
                            //提示消息已被取单
                            ToastUtils.showRes(R.string.message_takesingle_fail);
                            AppLog.logOperation(PosSession.getInstance().currentUser.fsUserName + "取单失败，未查到有效的秒点单", "", "", "10001", messageOrder);
                        } else {
                            tempCache.source = -1;
                            AppLog.logOperation("点击了 消息中心 点餐  菜品明细 取单按钮 --> ", "", "", "10001", messageOrder);
                            // The waiting dialog covers the async openTable call. It is dismissed
                            // first in the callback whatever the outcome, before either launcher
                            // or the error toast runs.
                            ProgressDialogs.showWaiting(host, R.string.message_please_wait);
                            //调用占用桌台实现
                            TableActionService.openTable(tempCache.fsmtableid, PosSession.getInstance().currentUser, new QrCallback<TableActionRespose>() {
                                @Override
                                public void onResult(boolean success, int errorcode, String msg, TableActionRespose table) {
                                    ProgressDialogs.dismissWaiting(host);

                                    if (success) {
                                        IntPair intPair = new IntPair();
                                        intPair.first = 1;
                                        intPair.second = 1;

                                        OrderCache orderCache = table.orderCache;

                                        // When the opened table already holds an order, any menu
                                        // items returned with the open call are appended to the
                                        // temp cache's list, and both caches go to the merging
                                        // launcher. Otherwise only the temp cache is launched.
                                        if (orderCache != null) {
                                            //桌台内存在主单
                                            if(!ListUtils.isNullOrEmpty(table.openParamMenuList)){
                                                tempCache.tempSelectedMenuList.addAll(table.openParamMenuList);
                                            }

                                            DinnerFoodOrderLauncher.openFoodOrderFromTempAndOrder(host, R.id.main_menufragment, tempCache, orderCache, intPair);
                                        } else {
                                            DinnerFoodOrderLauncher.openFoodOrderWithTempCache(host, R.id.main_menufragment, tempCache, intPair);
                                        }
                                    } else {
                                        // On failure the message returned by openTable is shown as
                                        // it is.
                                        ToastUtils.showText(msg);
                                    }
                                }
                            });
                        }
                    }
                    break;

                case R.id.view_status_igorne:
                    // Ignoring is logged before the table and message updates start.
                    if (messageOrder != null) {
                        AppLog.logOperation("点击了 消息中心 点餐  菜品明细 忽略按钮 --> ", "", "", "10001", messageOrder);
                        ignoreMessage();
                    }
                    break;
                //打印确认事件
                case R.id.view_status_print: {
                    if (messageOrder == null) {
                        break;
                    }
                    //尝试还原成点餐
                    final TempOrderDishesCache tempCache = JSON.parseObject(messageOrder.msgBody, TempOrderDishesCache.class);
                    if (tempCache == null) {
                        AppLog.logMessage("打印秒点确认单-->未查询到可打印的秒点订单", "10001");
                        //提示无法打印
                        ToastUtils.showRes(R.string.message_print_fail_prompt);
                        AppLog.logOperation(PosSession.getInstance().currentUser.fsUserName + "打印秒点单失败，未查到有效的秒点单", "", "", "10001", messageOrder);
                    } else {
                        DialogHelper.showMessageResWithCallback(host, R.string.message_sure_printer, new DialogCallback() {
                            @Override
                            public void onClick() {
                                AppLog.logOperation(PosSession.getInstance().currentUser.fsUserName + "手动打印秒点单", "", "", "10001", tempCache);
                                MessageApi.printRapidOrderReceipt(host, tempCache);
                            }
                        });
                    }
                    break;
                }
            }
        }
    };

    /**
     * true shows the six booking views and hides the creator, time and status views. false does
     * the reverse, so the two groups are never visible together.
     */
    private void setBookViewsVisible(boolean visible) {
        int visibleState = visible ? View.VISIBLE : View.GONE;
        bookTitleView.setVisibility(visibleState);
        bookTitleTipsView.setVisibility(visibleState);
        bookNameView.setVisibility(visibleState);
        bookTimeView.setVisibility(visibleState);
        bookDepositView.setVisibility(visibleState);
        bookPhoneView.setVisibility(visibleState);

        //create名称和下单时间只在非预订条件下显示
        visibleState = !visible ? View.VISIBLE : View.GONE;
        createNameView.setVisibility(visibleState);
        timeView.setVisibility(visibleState);

        //状态文字与预定共用位置
        statusView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置消息详情数据
     */
    public void setDate(MessageOrderBean messageOrderBean) {
        // A null bean is ignored and the previous content stays on screen. Otherwise the list is
        // emptied before any branch adds to it, so items never pile up across calls.
        if (messageOrderBean != null) {
            this.messageOrder = messageOrderBean;
            menuItems.clear();

            // The stored full date-time string is cut down to hour and minute; for example, a time
            // part of 13:45:10 shows as 13:45.
            String createTime = DateUtils.convertDateFormat(messageOrderBean.createTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
            timeView.setText(String.format("下单时间:%s", createTime));

            // If parsing a type-1 body throws, the branch falls back to the null-cache display. A
            // msgType other than 1, 2 or 3 only empties the list and sets the time.
            if (messageOrderBean.msgType == 1) {
                // 点餐数据
                try {
                    fillFromOrderCache(JSON.parseObject(messageOrderBean.msgBody, TempOrderDishesCache.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    AuxLog.writeSimpleLogLevel4("", e.getMessage());
                    fillFromOrderCache((TempOrderDishesCache) null);
                }
            } else if (messageOrderBean.msgType == 2) {
                // 点菜数据
                setBookViewsVisible(false);
                fillWaiterOrder();
            } else if (messageOrderBean.msgType == 3) {
                // 预订数据
                setBookViewsVisible(true);
                fillBookOrder();
            }

            // A single refresh covers whichever branch filled menuItems.
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 点餐数据
     */
    private void fillFromOrderCache(TempOrderDishesCache cache) {
        // A non-null cache is split on bookOrderContent: non-empty gives the arrival-booking
        // layout, and empty gives the plain order layout with waiter name and status.
        if (cache != null) {
            if (!TextUtils.isEmpty(messageOrder.bookOrderContent)) {
                // 客户到店订单

                setBookViewsVisible(true);

                // Booking details come from bookOrderContent. fillBookInfo leaves the booking
                // texts unchanged if this parse yields null.
                RapidBookOrderInfo rapidBookOrderInfo = JSON.parseObject(messageOrder.bookOrderContent, RapidBookOrderInfo.class);
                fillBookInfo(rapidBookOrderInfo);

                // 0: 未处理
                if (messageOrder.businessStatus == 0) {
                    statusOperationLayout.setVisibility(View.VISIBLE);
                } else {
                    statusOperationLayout.setVisibility(View.GONE);
                }

                bookTitleView.setText(R.string.message_customer_arrival);
                bookTitleTipsView.setVisibility(View.GONE);

                // In both branches the cache's selected dishes fill the list, so the arrival
                // layout still lists dishes.
                menuItems.addAll(cache.tempSelectedMenuList);
            } else {
                // 秒点订单
                setBookViewsVisible(false);

                createNameView.setText(getContext().getString(R.string.message_waitername) + cache.waiterName);
                updateStatusView(messageOrder.businessStatus);

                menuItems.addAll(cache.tempSelectedMenuList);
            }
        } else {
            // 点餐数据被清空
            setBookViewsVisible(false);

            // An empty or unparsable body leaves no creator text and hides both the status line
            // and the operation buttons.
            this.createNameView.setText("");
            statusView.setVisibility(GONE);
            statusOperationLayout.setVisibility(GONE);
        }
    }

    /**
     * Status 0 shows the operation buttons and hides the status line. Status 1 shows the
     * auto-order text, and any other value shows the status prefix, updateUser and optBizStatus().
     * updateBusinessStatus also calls this to show a newly saved status.
     */
    private void updateStatusView(int businessStatus) {
        // 0: 未处理, 1: 自动处理
        if (businessStatus == 0) {
            statusView.setVisibility(GONE);
            statusOperationLayout.setVisibility(VISIBLE);
        } else {
            statusView.setVisibility(VISIBLE);
            statusOperationLayout.setVisibility(GONE);
            if (businessStatus == 1) {
                statusView.setText(R.string.message_auto_order_status);
            } else {
                statusView.setText(getContext().getString(R.string.message_status) + messageOrder.updateUser + this.messageOrder.optBizStatus());
            }
        }
    }

    /**
     * 点菜数据
     */
    private void fillWaiterOrder() {
        // Waiter orders always show the status line and never the operation buttons.
        createNameView.setText(getContext().getString(R.string.message_waitername) + this.messageOrder.createUser);

        statusView.setVisibility(VISIBLE);
        statusOperationLayout.setVisibility(GONE);

        statusView.setText(getContext().getString(R.string.message_status) + this.messageOrder.updateUser + this.messageOrder.optBizStatus());

        List<MenuItem> list = JSON.parseArray(messageOrder.msgBody, MenuItem.class);
        // A null or empty parse result is replaced by an empty list, so addAll never receives
        // null.
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
        }

        menuItems.addAll(list);
    }

    /**
     * 预订数据
     */
    private void fillBookOrder() {
        // For bookings the customer details are parsed from the tableName field, while msgBody
        // holds the dish list.
        RapidBookOrderInfo rapidBookOrderInfo = JSON.parseObject(messageOrder.tableName, RapidBookOrderInfo.class);

        fillBookInfo(rapidBookOrderInfo);

        bookTitleView.setText(R.string.message_customer_prompt);
        bookTitleTipsView.setVisibility(View.VISIBLE);

        statusOperationLayout.setVisibility(GONE);

        // 菜品信息
        List<RapidBookDishInfo> rapidBookDishInfos = JSON.parseArray(messageOrder.msgBody, RapidBookDishInfo.class);
        if (!ListUtils.isNullOrEmpty(rapidBookDishInfos)) {
            RapidBookDishInfo rapidBookDishInfo = rapidBookDishInfos.get(0);
            if (rapidBookDishInfo != null && !ListUtils.isNullOrEmpty(rapidBookDishInfo.itemSimples)) {
                // This local list shadows the field, so this.menuItems is used to reach the
                // adapter's list.
                List<MenuItem> menuItems = MessageApi.toMenuItems(rapidBookDishInfo.itemSimples);
                this.menuItems.addAll(menuItems);
            }
        }
    }

    /**
     * 客户到店信息
     */
    private void fillBookInfo(RapidBookOrderInfo rapidBookOrderInfo) {
        // A null info object leaves the booking texts from the previous message in place. The
        // deposit is formatted by MoneyFormatter and followed by the currency string.
        if (rapidBookOrderInfo != null) {
            // 客户信息
            bookNameView.setText(getContext().getString(R.string.message_customer_name) + rapidBookOrderInfo.name);
            bookTimeView.setText(getContext().getString(R.string.message_arrival_time) + rapidBookOrderInfo.orderTime);
            bookDepositView.setText(getContext().getString(R.string.message_guarantee_amount) + MoneyFormatter.toMoneyString(rapidBookOrderInfo.deposit) + getContext().getString(R.string.yuan));
            bookPhoneView.setText(getContext().getString(R.string.message_custmoer_phone) + rapidBookOrderInfo.phone);
        }
    }

    /**
     * 忽略或接受消息时更新
     */
    private void updateMessageAndTable(int bizType) {
        //提前从本地库中查询桌台信息
        MtableDBModel tableStatusBean = SqliteQuery.queryModel("mwclient.sqlite", "select * from " + DBModel.getTableName(MtableDBModel.class) + " where fsmtableid = '" + String.valueOf(messageOrder.mtableId).replace("'", "''") + "'", MtableDBModel.class);
        // The table is looked up in the local database by mtableId, with single quotes doubled
        // (O'1 becomes 'O''1'). If no row is found, only a log entry is written: no dialog is
        // shown and neither update runs.
        if (tableStatusBean == null) {
            //没有找到桌台信息，记录日志
            LogHelper.logSimple("2101", "没有找到桌台信息【" + messageOrder.mtableId + "】");
        } else {
            //更新业务状态
            //弹出操作中提示
            ProgressDialogs.showWaiting(host, R.string.message_update_message);

            // A fresh bean carries only the table id and the cleared message fields. The queried
            // row serves only to confirm that the table exists.
            TableStatusBean tableStatus = new TableStatusBean();
            tableStatus.fsmtableid = messageOrder.mtableId;
            //设置微信点菜标识为非点菜状态
            clearWxMessageFlag(tableStatus);

            //更新业务状态
            updateBusinessStatus(bizType);
        }
    }

    /**
     * 忽略消息
     */
    private void ignoreMessage() {
        //更新桌台状态，同时更新业务状态
        updateMessageAndTable(3);
    }

    /**
     * 获取订单消息
     */
    private void getOrderMessage() {
        //更新桌台状态，同时更新业务状态
        updateMessageAndTable(2);
    }

    /**
     * 更新业务处理状态
     */
    private void updateBusinessStatus(final int bizType) {
        // On success the new bizType is stored on the message and shown through updateStatusView.
        // On failure only a log entry is written, and both paths count toward closing the dialog.
        MessageApi.sendMessageStatus(messageOrder.msgId, bizType, new QrCallback() {
            @Override
            public void onResult(boolean success, int errorcode, String msg, Object extra) {
                if (success) {
                    messageOrder.businessStatus = bizType;
                    updateStatusView(messageOrder.businessStatus);
                } else {
                    LogHelper.logSimple("2101", msg);
                }
                //无论成功失败，都进行更新次数的统计
                onUpdateFinished();
            }
        });
    }

    /**
     * 清除微信点菜标识
     */
    private void clearWxMessageFlag(TableStatusBean tableStatus) {
        tableStatus.fiwxmsgflag = 0;
        // Only the bit with value 4 is cleared, so a flag of 7 becomes 3 and a flag of 3 stays 3.
        tableStatus.flag = tableStatus.flag & (~4);
        tableStatus.extra_order = "";

        // The table update is sent before updateBusinessStatus is called, but the two run
        // independently and may finish in either order.
        saveTableStatus(tableStatus);
    }

    /**
     * 更新桌台状态
     */
    private void saveTableStatus(TableStatusBean tableStatusBean) {
        // A successful save asks DriverBus to refresh the tables. A failure is only logged, and
        // both paths report to onUpdateFinished.
        TableActionService.updateTableStatus(tableStatusBean, new QrCallback() {
            @Override
            public void onResult(boolean success, int errorcode, String msg, Object extra) {
                if (success) {
                    //通知刷新桌台
                    DriverBus.callDriver("table/refreshTablesFromBiz");
                } else {
                    // 更新失败，进行失败日志处理
                    LogHelper.logSimple("2101", "更新点菜消息引发更新桌台事件异常:" + msg);
                }
                //无论成功失败，都进行更新次数的统计
                onUpdateFinished();
            }
        });
    }

    /**
     * The first callback raises the count from 0 to 1 and keeps the dialog. The second raises it
     * to 2, which passes 1, so the count goes back to 0 and the dialog closes, whichever update
     * finished first.
     */
    private void onUpdateFinished() {
        pendingCount++;
        if (pendingCount > 1) {
            pendingCount = 0;
            ProgressDialogs.dismissWaiting(host);
        }
    }

    @Override
    public String getModuleName() {
        return "messageOrderDetailView";
    }

    /**
     * 合并套餐和配料的列表数据
     */
    private List<MenuItem> mergeMenuItems(List<MenuItem> mDatas1, List<MenuItem> mDatas2) {
        // A new list is returned with the first list's items before the second's, and null or
        // empty inputs are skipped. For example, 2 package items and 1 modifier give 3 entries,
        // packages first.
        List<MenuItem> mDatas = new ArrayList<MenuItem>();
        if (!ListUtils.isNullOrEmpty(mDatas1) && mDatas1.size() > 0) {
            mDatas.addAll(mDatas1);
        }

        if (!ListUtils.isNullOrEmpty(mDatas2) && mDatas2.size() > 0) {
            mDatas.addAll(mDatas2);
        }
        return mDatas;
    }
}

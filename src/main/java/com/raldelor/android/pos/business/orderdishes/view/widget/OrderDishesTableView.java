/*
 * A horizontal header strip for the dish-ordering screen that shows the table number and guest
 * count and offers buttons to bind or unbind a member, change the guest count, switch or share the
 * table, go back and open prepayment. It reads and writes the shared OrderDishesContext state,
 * using state.orderCache when an order exists and falling back to state.tableInfo when none does.
 * Actions behind ManagerAuthHelper permission checks run only inside the onAuthorized callback.
 * Server calls go through MemberApi or TableActionService, with a progress dialog open until the
 * callback. Member changes reach other screens through DriverBus keys, while back and prepay
 * clicks are handed to the TableActionListener. setDishesContext must be called before
 * refreshMember or any click, because both dereference dishesContext.
 */
package com.raldelor.android.pos.business.orderdishes.view.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.air.business.member.dialog.MemberBindDialogFragment;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.member.entity.MemberConfig;
import com.raldelor.android.pos.business.member.view.MemberBindScannerDialogFragment;
import com.raldelor.android.pos.business.member.view.MemberOrderUnBindDialogFragment;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.business.personcount.OnCountConfirmListener;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.bean.ChangeOrderWithMemberResponse;
import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoAndBindToOrderResponse;
import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoResponse;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.OrderMemberInfo;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;

import unnamed.AppLog;
import unnamed.AuthCallback;
import unnamed.ManagerAuthHelper;
import unnamed.MemberApi;
import unnamed.OrderDishesContext;
import unnamed.PreferenceStore;
import unnamed.QrCallback;
import unnamed.ResultCallback6;
import unnamed.SystemConfig;
import unnamed.TableActionService;
import unnamed.TableViewProcessor;
import unnamed.ToastUtils;
import unnamed.ClickThrottle;
import unnamed.CommonUtils;

/**
 * [点菜相关台位信息view] <br/>
 */
public class OrderDishesTableView extends LinearLayout implements View.OnClickListener {
    /**
     * Shared screen state and host. It is null until setDishesContext is called, and every method
     * except the constructors, initView and refreshPrepay reads it.
     */
    private OrderDishesContext dishesContext;
    private TextView tableIdText;
    private TextView personNumText;
    private TextView shareTableButton;
    private TextView bindMemberButton;
    private TextView backTableButton;
    private LinearLayout bindMemberLayout;
    private LinearLayout tableRelatedLayout;
    private LinearLayout personNumLayout;
    private TextView prepayButton;
    /**
     * Receives back and prepay clicks; while it is null, both of those clicks do nothing.
     */
    private TableActionListener listener;

    /**
     * Amount shown on the prepay button. It is public so the owner can assign it and then call
     * refreshPrepay; assigning it alone does not change the button text.
     */
    public BigDecimal prepayAmount = BigDecimal.ZERO;

    public OrderDishesTableView(Context context) {
        super(context);
        initView(context);
    }

    public OrderDishesTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderDishesTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view itself, so the found children belong to this
     * LinearLayout. It then routes the five tappable views, and the prepay button when enabled, to
     * onClick.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_order_dishes_table_related2, this);
        setOrientation(LinearLayout.HORIZONTAL);
        tableIdText = findViewById(R.id.table_related_mtableId_tv);
        personNumText = findViewById(R.id.table_related_personNum_tv);
        shareTableButton = findViewById(R.id.table_related_sharetable_btn);
        bindMemberButton = findViewById(R.id.table_related_bind_member_btn);
        bindMemberLayout = findViewById(R.id.rl_bind_member);
        backTableButton = findViewById(R.id.tv_back_table);
        tableRelatedLayout = findViewById(R.id.tableRelatedLayout);
        personNumLayout = findViewById(R.id.tablePersonNumLayout);
        tableRelatedLayout.setOnClickListener(this);
        shareTableButton.setOnClickListener(this);
        personNumLayout.setOnClickListener(this);
        bindMemberLayout.setOnClickListener(this);
        backTableButton.setOnClickListener(this);

        prepayButton = (TextView) findViewById(R.id.tv_table_related_prepay);
        // When SystemConfig.isOption339Disabled returns true, the prepay button is shown, made
        // clickable and labelled from prepayAmount, which is still zero here and so reads 预付金.
        // Otherwise the button is INVISIBLE, which keeps its space in the row, and it never gets a
        // click listener.
        if (SystemConfig.isOption339Disabled()) {
            prepayButton.setVisibility(View.VISIBLE);
            prepayButton.setOnClickListener(this);
            refreshPrepay();
        } else {
            prepayButton.setVisibility(View.INVISIBLE);
        }

    }

    public void setDishesContext(OrderDishesContext dishesContext) {
        this.dishesContext = dishesContext;
    }

    /**
     * Sets the member label, then the table labels, then locks controls in order mode. Not bound
     * gives the default text. Bound with an empty pay_code re-queries through rebindMember only
     * when the table is locked; otherwise the label is left as it was. Bound with a pay_code shows
     * memberName, or level_name when the name is empty.
     */
    public void refreshMember() {
        if (dishesContext.state.isMemberBound()) {
            if (!CommonUtils.isNotEmpty(dishesContext.state.orderCache.memberInfoS.pay_code)) {
                if (TableViewProcessor.instance.isTableLocked(dishesContext.state.getTableId())) {
                    rebindMember();
                }
            } else if (!CommonUtils.isNotEmpty(dishesContext.state.orderCache.memberName)) {
                bindMemberButton.setText(dishesContext.state.orderCache.memberInfoS.level_name);
            } else {
                bindMemberButton.setText(dishesContext.state.orderCache.memberName);
            }

        } else {
            bindMemberButton.setText(R.string.table_bind_member);
        }
        refreshTableInfo();

        // Nothing in this class re-enables these three controls, so once orderMode is set they
        // stay disabled for the life of the view.
        if (dishesContext.state.orderMode)//下单模式，禁用离开本界面的切换台，拼台，更改人数按钮
        {
            personNumLayout.setEnabled(false);
            shareTableButton.setEnabled(false);
            tableRelatedLayout.setEnabled(false);
        }

    }

    /**
     * Clears the label so a stale name is not shown while the query runs. It sends card_no,
     * orderID and the option 127 flag. On success the whole orderCache is replaced by the returned
     * one, not just its member fields, and loginInMember is broadcast with the new cache. On
     * failure only a non-empty message is toasted, and the label stays blank.
     */
    public void rebindMember() {
        bindMemberButton.setText("");
        MemberApi api = new MemberApi();
        final Progress progress = ProgressDialogs.showProgress(dishesContext.host);
        api.queryMemberAndBind(dishesContext.state.orderCache.memberInfoS.card_no, dishesContext.state.orderCache.orderID, SystemConfig.isOption127Enabled(),
                new QrCallback<QueryMemberInfoAndBindToOrderResponse>() {
                    @Override
                    public void onResult(boolean success, int code, String msg, QueryMemberInfoAndBindToOrderResponse mData) {
                        // Closed before branching, so the progress dialog also goes away on
                        // failure.
                        progress.close();
                        if (success) {
                            dishesContext.state.orderCache = mData.orderCache;
                            if (!CommonUtils.isNotEmpty(dishesContext.state.orderCache.memberName)) {
                                bindMemberButton.setText(dishesContext.state.orderCache.memberInfoS.level_name);
                            } else {
                                bindMemberButton.setText(dishesContext.state.orderCache.memberName);
                            }
                            DriverBus.callDriver("orderDishesView/loginInMember", dishesContext.state.orderCache);
                        } else if (CommonUtils.isNotEmpty(msg)) {
                            ToastUtils.showToast(msg);
                        }
                    }
                });

    }

    /*修改台位数据*/
    private void refreshTableInfo() {
        // Once an order exists its count and table name win; before the first order the labels
        // come from tableInfo.
        if (dishesContext.state.orderCache != null) {
            setLabelText(personNumText, getContext().getString(R.string.table_person_number), dishesContext.state.orderCache.personNum + "");
            setLabelText(tableIdText, getContext().getString(R.string.table_number), dishesContext.state.orderCache.fsmtablename + "");
        } else {
            setLabelText(personNumText, getContext().getString(R.string.table_person_number), dishesContext.state.tableInfo.personNum + "");
            setLabelText(tableIdText, getContext().getString(R.string.table_number), dishesContext.state.tableInfo.fsmtablename + "");
        }
    }

    @Override
    public void onClick(View v) {
        // A click rejected by checkInterval(500) is dropped, so a quick second tap does not start
        // the same dialog or request twice.
        if (!ClickThrottle.checkInterval(500)) {
            return;
        }
        switch (v.getId()) {
            //绑定会员
            case R.id.rl_bind_member:
                // Binding needs the order ID, so a table without orderCache gets only a toast.
                if (dishesContext.state.orderCache == null) {
                    ToastUtils.showToastRes(R.string.member_table_not_bind_order);
                    break;
                }

                // A non-null memberInfoS means a member is already attached, so the tap leads to
                // the unbind flow instead of a new bind.
                if (dishesContext.state.orderCache.memberInfoS != null) {
                    onBoundMemberClick();
                } else {
                    ManagerAuthHelper.checkPermission(dishesContext.host, PosSession.getInstance().currentUser, "vVIPBind", new AuthCallback() {
                        @Override
                        public void onAuthorized(int errorCode, String msg, UserDBModel authorEmp) {
                            // Retail mode binds straight through MemberBindDialogFragment. Other
                            // modes first load the member config, which can refuse the bind before
                            // any scanner opens.
                            if (PosSession.getInstance().isRetailMode()) {
                                MemberBindDialogFragment dialogFragment = new MemberBindDialogFragment();
                                dialogFragment.setOrderId(dishesContext.state.orderCache.orderID);
                                dialogFragment.setMemberBindListener(memberQueryCallback);
                                DialogHelper.showFragment(dishesContext.host, dialogFragment, "MemberBindDialogFragment");
                            } else {
                                OrderDishesTableView.this.loadMemberConfig();
                            }
                        }
                    });
                }

                break;
            //修改人数
            case R.id.tablePersonNumLayout:
                showPersonCountKeyboard();
                break;
            //切换台位
            case R.id.tableRelatedLayout:
                AppLog.writeSimpleLog("换桌按钮被点击", "1000");
                // The switch runs only after the bnChangeTable permission check, and changeTable
                // itself also requires an existing order.
                ManagerAuthHelper.checkPermission(dishesContext.host, PosSession.getInstance().currentUser, "bnChangeTable", new AuthCallback() {
                    @Override
                    public void onAuthorized(int errorCode, String msg, UserDBModel authorEmp) {
                        OrderDishesTableView.this.changeTable();
                    }
                });
                break;
            //拼台
            case R.id.table_related_sharetable_btn:
                ManagerAuthHelper.checkPermission(dishesContext.host, PosSession.getInstance().currentUser, "bnShareTable", new AuthCallback() {
                    @Override
                    public void onAuthorized(int errorCode, String msg, UserDBModel authorEmp) {
                        // Shares the order's table when an order exists, otherwise the table from
                        // tableInfo.
                        if (dishesContext.state.orderCache != null) {
                            shareTable(dishesContext.state.orderCache.fsmtableid);
                        } else {
                            shareTable(dishesContext.state.tableInfo.fsmtableid);
                        }
                    }
                });
                break;
            case R.id.tv_back_table:
                if (listener != null) {
                    listener.onBackClick();
                }
                break;
            case R.id.tv_table_related_prepay:
                // Without an order, orderId stays empty, so the listener receives the table ID
                // with an empty order ID.
                String tableId = "", orderId = "";
                if (listener != null) {
                    if (dishesContext.state.orderCache != null) {
                        tableId = dishesContext.state.orderCache.fsmtableid;
                        orderId = dishesContext.state.orderCache.orderID;
                    } else {
                        tableId = dishesContext.state.tableInfo.fsmtableid;
                    }
                    listener.onPrepayClick(tableId, orderId);
                }
                break;
        }
    }

    /**
     * 绑定会员
     */
    private void loadMemberConfig() {

        // Progress is dismissed in both callbacks. An is_open value of 1 stores mobile_pay_type on
        // PosSession before the scanner opens; any other value only shows the server's msg.
        final Progress progress = ProgressDialogs.showProgressRes(dishesContext.host, R.string.progress_loading);
        MemberApi memberApi = new MemberApi();
        memberApi.queryMemberConfig(new ResultCallback<MemberConfig>() {
            @Override
            public void success(MemberConfig mData) {
                progress.dismissSelf();
                if (mData.is_open == 1) {
                    PosSession.getInstance().mobilePayType = mData.card_setting.mobile_pay_type;
                    OrderDishesTableView.this.showMemberBindScanner();
                } else {
                    ToastUtils.showToast(mData.msg);
                }
            }

            @Override
            public void fail(int failResultCode, String failResultMsg) {
                progress.dismissSelf();
                ToastUtils.showToast(failResultMsg);
            }
        });
    }

    /**
     * Shared by the retail bind dialog and the scanner dialog. On a result it replaces orderCache
     * with the response's cache, labels the button with memberName or level_name, toasts success
     * and broadcasts loginInMember. The response is ignored if orderCache has become null in the
     * meantime.
     */
    private com.raldelor.android.pos.business.member.view.OnMemberBindListener memberQueryCallback = new com.raldelor.android.pos.business.member.view.OnMemberBindListener() {
        @Override
        public void onResult(QueryMemberInfoAndBindToOrderResponse response) {
            if (dishesContext.state.orderCache != null) {
                dishesContext.state.orderCache = response.orderCache;
                if (!CommonUtils.isNotEmpty(dishesContext.state.orderCache.memberName)) {
                    bindMemberButton.setText(dishesContext.state.orderCache.memberInfoS.level_name);
                } else {
                    bindMemberButton.setText(dishesContext.state.orderCache.memberName);
                }
                ToastUtils.showToast(getContext().getString(R.string.mMemberBindSuccess));
                DriverBus.callDriver("orderDishesView/loginInMember", response.orderCache);
            }


        }
    };

    private void showMemberBindScanner() {
        String type = PreferenceStore.getValue(999);
        if (!CommonUtils.isNotEmpty(type)) {
            // 读取结果未作处理
        }

        // Reached only from the bind path in onClick, which already checked that orderCache is
        // non-null, so orderID can be read here.
        MemberBindScannerDialogFragment dialogFragment = new MemberBindScannerDialogFragment();
        dialogFragment.setMemberBindListener(memberQueryCallback);
        dialogFragment.setOrderId(dishesContext.state.orderCache.orderID);
        DialogHelper.showFragment(dishesContext.host, dialogFragment, "");
    }

    /**
     * Handles a tap when a member is already bound. An empty pay_code means the cached member is
     * re-fetched by card_no and stored with setMember, so the unbind dialog shows the fetched
     * data. A present pay_code shows the dialog at once with the cached info.
     */
    private void onBoundMemberClick() {
        final OrderMemberInfo member = dishesContext.state.orderCache.memberInfoS;

        if (!CommonUtils.isNotEmpty(member.pay_code)) {
            MemberApi api = new MemberApi();
            ProgressDialogs.showProgress(dishesContext.host);
            api.queryMember(member.card_no, new QrCallback<QueryMemberInfoResponse>() {
                @Override
                public void onResult(boolean success, int code, String msg, QueryMemberInfoResponse mData) {
                    if (success) {
                        dishesContext.state.orderCache.setMember(mData.memberCardModel);
                        showUnbindDialog(dishesContext.state.orderCache.memberInfoS);
                    } else if (CommonUtils.isNotEmpty(msg)) {
                        ToastUtils.showToast(msg);
                    }
                    // Dismissed after both branches; on success the unbind dialog has already been
                    // shown.
                    ProgressDialogs.dismissProgress(dishesContext.host);
                }
            });
        } else {
            showUnbindDialog(member);
        }

    }

    private void showUnbindDialog(OrderMemberInfo member) {
        // Unbinding starts only when the dialog fires onUnBind; closing it any other way leaves
        // the member bound.
        MemberOrderUnBindDialogFragment unBindDialogFragment = MemberOrderUnBindDialogFragment.newInstance(member);
        unBindDialogFragment.setUnBindListener(new MemberOrderUnBindDialogFragment.UnBindListener() {
            @Override
            public void onUnBind() {
                unbindMember();
            }
        });
        DialogHelper.showFragment(dishesContext.host, unBindDialogFragment, "");
    }

    private void unbindMember() {

        // Rechecks the bound state, so if the member was cleared meanwhile nothing happens and no
        // progress dialog appears.
        if (dishesContext.state.isMemberBound()) {
            final Progress progress = ProgressDialogs.showProgressMsg(dishesContext.host, "解绑中");
            dishesContext.unbindMember(dishesContext.state.orderCache.orderID, dishesContext.state.orderCache.memberInfoS.card_no, new ResultCallback<ChangeOrderWithMemberResponse>() {
                @Override
                public void success(ChangeOrderWithMemberResponse mData) {
                    // Unlike binding, which replaces orderCache, unbinding keeps the local cache
                    // and only clears its member after server success. The broadcast, though,
                    // carries the cache from the response.
                    dishesContext.state.orderCache.clearMember();
                    bindMemberButton.setText(R.string.table_bind_member);
                    DriverBus.callDriver("orderDishesView/loginOutMember", mData.orderCache);
                    progress.close();
                }

                @Override
                public void fail(int failResultCode, String failResultMsg) {
                    if (!TextUtils.isEmpty(failResultMsg)) {
                        ToastUtils.showToast(failResultMsg);
                    }
                    progress.close();
                }
            });

        }
    }

    /**
     * The keyboard starts at the current count, taken from the order when one exists, else from
     * the table.
     */
    private void showPersonCountKeyboard() {
        CountKeyboardFragment countKeyboardFragment = new CountKeyboardFragment();
        countKeyboardFragment.setTitle("设置就餐人数");
        if (dishesContext.state.orderCache != null) {
            countKeyboardFragment.setValue(dishesContext.state.orderCache.personNum);
        } else {
            countKeyboardFragment.setValue(dishesContext.state.tableInfo.personNum);
        }

        countKeyboardFragment.setOnConfirmListener(new OnCountConfirmListener() {
            @Override
            public void onConfirm(BigDecimal oldCount, BigDecimal newCount) {
                // With no order, the count is kept only locally in tableInfo and the label, and no
                // request is sent. intValue drops any fraction, so an entry of 2.7 stores 2, while
                // the label shows the untruncated 2.7.
                if (dishesContext.state.orderCache == null) {
                    setLabelText(personNumText, getContext().getString(R.string.table_person_number), newCount + "");
                    dishesContext.state.tableInfo.personNum = newCount.intValue();
                    AppLog.writeLog("修改成功,人数：" + newCount, dishesContext.state.getOrderId(), dishesContext.state.getTableId(), "2005", "");
                    return;
                }
                // With an order, the server is asked first, and local state changes only on
                // success.
                changePersonCount(newCount.intValue());
            }
        });
        AppLog.writeLog("显示改人数界面", dishesContext.state.getOrderId(), dishesContext.state.getTableId(), "2005", "");

        DialogHelper.showFragment(dishesContext.host, countKeyboardFragment, CountKeyboardFragment.TAG);
    }

    /**
     * Builds one string, label then value, with two styles. For a leftText of length 3 and a
     * rightText of "4", characters 0 to 3 get style_order_table_lable and 3 to 4 get
     * style_order_table_content. If the host or its safe context is null, it returns before
     * setText, so the view keeps its old text.
     */
    private void setLabelText(TextView textView, String leftText, String rightText) {
        SpannableString ss = new SpannableString(leftText + rightText);
        if (dishesContext.host == null) {
            return;
        }
        Context context = dishesContext.host.getContextSafely();
        if (context == null) {
            return;
        }

        TextAppearanceSpan stringSpan = new TextAppearanceSpan(context, R.style.style_order_table_lable);
        ss.setSpan(stringSpan, 0, leftText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan stringSpan2 = new TextAppearanceSpan(context, R.style.style_order_table_content);
        ss.setSpan(stringSpan2, leftText.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(ss);
    }

    /**
     * Sends the new count through TableActionService.unlockTable with the order ID, and the
     * progress dialog is dismissed first in the callback. Success updates the label and
     * orderCache.personNum together; failure toasts msg and leaves both at the old count.
     */
    private void changePersonCount(final int personCount) {
        ProgressDialogs.showProgressMsg(dishesContext.host, "请稍后");
        AppLog.writeLog("开始发送改人数请求 人数为:" + personCount, dishesContext.state.getOrderId(), dishesContext.state.getTableId(), "2005", "");
        TableActionService.unlockTable(dishesContext.state.orderCache.orderID, personCount, new ResultCallback6() {
            @Override
            public void onResult(boolean success, String msg) {
                ProgressDialogs.dismissProgress(dishesContext.host);
                if (success) {
                    setLabelText(personNumText, getContext().getResources().getString(R.string.table_person_number), personCount + "");
                    dishesContext.state.orderCache.personNum = personCount;
                    AppLog.writeLog("改人数成功 人数为:" + personCount, dishesContext.state.getOrderId(), dishesContext.state.getTableId(), "2005", "");
                } else {
                    ToastUtils.showToast(msg);
                    AppLog.writeLog("改人数失败 人数为:" + personCount, dishesContext.state.getOrderId(), dishesContext.state.getTableId(), "2005", "");
                }
            }
        });
    }

    /**
     * Asks the server to share the given table. On success mData is the new table's number, shown
     * in a tips dialog; this view's own state is not changed.
     */
    private void shareTable(String tableId) {
        ProgressDialogs.showProgressMsg(dishesContext.host, "请稍后");
        AppLog.writeLog("开始拼桌", dishesContext.state.getOrderId(), dishesContext.state.getTableId(), "5106", "");
        TableActionService.shareTable(tableId, new QrCallback<String>() {
            @Override
            public void onResult(boolean success, int code, String msg, String mData) {

                ProgressDialogs.dismissProgress(dishesContext.host);
                if (success) {
                    DialogHelper.showTips(dishesContext.host,
                            "已新增一桌，桌号为" + mData, null, "我知道了");
                    AppLog.writeLog("已新增一桌，桌号为" + mData, dishesContext.state.getOrderId(), dishesContext.state.getTableId(), "5106", "");
                } else {
                    ToastUtils.showToast(msg);
                    AppLog.writeLog("拼桌失败:" + msg, dishesContext.state.getOrderId(), dishesContext.state.getTableId(), "5106", "");
                }
            }
        });
    }


    /**
     * 切换台位
     */
    private void changeTable() {
        // Requires an order; ChangeTableHelper performs the move once start is called. On success
        // the returned cache replaces state.orderCache, and the session's currentTableId follows
        // its table ID. refreshTable and refreshTableInfo then run in that order, so the labels
        // read the new cache.
        if (dishesContext.state.orderCache != null) {
            OrderCache orderCache = dishesContext.state.orderCache;
            new com.raldelor.android.pos.business.table.transferdish.ChangeTableHelper(dishesContext.host, orderCache, new QrCallback<OrderCache>() {
                @Override
                public void onResult(boolean success, int code, String msg, OrderCache mData) {
                    if (success) {
                        dishesContext.state.orderCache = mData;
                        PosSession.getInstance().currentTableId = dishesContext.state.orderCache.fsmtableid;
                        dishesContext.state.refreshTable();
                        refreshTableInfo();
                        DriverBus.getDriver("orderDishesView/notifyall");
                    }
                }
            }).start();
        } else {
            ToastUtils.showToast("请先下单");
        }
    }

    /**
     * Callbacks for the two actions this view does not handle itself.
     */
    public interface TableActionListener {
        void onBackClick();

        void onPrepayClick(String tableId, String orderId);
    }

    public void setOnOrderDishesTableViewClickListener(TableActionListener listener) {
        this.listener = listener;
    }

    /**
     * A positive amount shows 预 ¥ followed by toPlainString. For example, 12.50 gives 预 ¥12.50,
     * and toPlainString keeps the scale and avoids exponent form, so 1E+2 prints as 100. Zero or a
     * negative amount shows 预付金.
     */
    public void refreshPrepay() {
        if (prepayAmount.compareTo(BigDecimal.ZERO) > 0) {
            prepayButton.setText("预 ¥" + prepayAmount.toPlainString());
        } else {
            prepayButton.setText("预付金");
        }
    }
}

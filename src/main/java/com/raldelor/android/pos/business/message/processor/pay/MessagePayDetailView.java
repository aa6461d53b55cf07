/*
 * Shows the detail panel for one payment message from the message centre and runs the actions that
 * message allows. setDate takes a MessagePayBean and picks one of three layouts by its msgType: a
 * pay session, a pure cash register payment or a rapid-pay pull confirmation. It fills the header
 * fields and the payModels list that backs the list adapter. One throttled click listener handles
 * every button, calling the ignore, confirm or bind-table APIs, or starting the checkout chain
 * jumpToPayPage, fetchPaySession, bindTableAndEnter, enterOrder, which fetches the order, locks
 * its table and opens the pay page. Successful actions broadcast "refrehMessageData" on DriverBus
 * so the message list reloads, and the handlers read messageBean, paySession and rapidPayment,
 * which setDate stores.
 */
package com.raldelor.android.pos.business.message.processor.pay;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.pay.view.component.OnItemSelectedListener;
import com.raldelor.android.pos.business.bill.view.PaySessionApi;
import com.raldelor.android.pos.business.common.dialog.pay.OrderQueryTask;
import com.raldelor.android.pos.business.dinner.DinnerFoodOrderLauncher;
import com.raldelor.android.pos.business.rapid.api.bean.IgnoreRapidOnlyPayOrderResponse;
import com.raldelor.android.pos.business.rapid.api.bean.model.RapidPayment;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoAndBindToOrderResponse;
import com.raldelor.android.pos.connect.business.pay.GetPaySessionResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.message.MessagePayBean;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.OrderMemberInfo;
import com.raldelor.android.pos.db.business.pay.PayModel;
import com.raldelor.android.pos.db.business.pay.PaySession;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.BaseListAdapter;
import unnamed.ClickThrottle;
import unnamed.ConfigFlags;
import unnamed.CommonUtils;
import unnamed.CurrencyUtils;
import unnamed.ErrorCodeException;
import unnamed.Logger;
import unnamed.MemberApi;
import unnamed.MemberValidator;
import unnamed.MoneyFormatter;
import unnamed.IntPair;
import unnamed.PayOrderOpener;
import unnamed.PayRequestApi;
import unnamed.QrCallback;
import unnamed.RapidPayApi;
import unnamed.RapidPayTableDialog;
import unnamed.RapidPaymentRequestBuilder;
import unnamed.LockTableCallback;
import unnamed.SocketCallback;
import unnamed.StatusCallback;
import unnamed.TableLockApi;
import unnamed.ToastUtils;
import unnamed.ViewHolder;

/**
 * A LinearLayout that also acts as a DriverBus module; it registers itself during construction and
 * answers to the name returned by getModuleName.
 */
public class MessagePayDetailView extends LinearLayout implements DriverModule {
    private RelativeLayout orderNoTableLayout;
    private RelativeLayout billNoTableLayout;
    private RelativeLayout amtTableLayout;
    private RelativeLayout statusTableLayout;
    private TextView orderNoText;
    private TextView billNoText;
    private TextView amtText;
    private TextView statusText;
    private TextView titleText;
    private TextView tipsText;
    private TextView jumpText;
    private LinearLayout rapidPayOnlyLayout;
    private TextView bindTableText;
    private TextView ignoreText;
    private LinearLayout rapidPayConfirmLayout;
    private TextView confirmIgnoreText;
    private TextView confirmSubmitText;
    private TextView confirmOrderText;
    private TextView detailLabelText;
    private ListView itemsListView;
    /**
     * Built on the payModels list itself, so clearing or filling that list and then calling
     * notifyDataSetChanged is how the payment rows refresh.
     */
    private BaseListAdapter<PayModel> itemAdapter;
    /**
     * The message on screen; only setDate assigns it, and only with a non-null bean, and the click
     * handlers and callbacks read it.
     */
    private MessagePayBean messageBean;
    private List<PayModel> payModels = new ArrayList<>();
    /**
     * Activity used for dialogs and page launches; initView sets it from the inflating context and
     * setHost can replace it.
     */
    private BaseActivity2 host;

    /**
     * All four constructors end in initView, so every instance registers on the bus, inflates its
     * layout and gets its adapter whichever constructor Android picks.
     */
    public MessagePayDetailView(Context context) {
        super(context);
        initView(context);
    }

    public MessagePayDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MessagePayDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API level 21, hence the target
     * annotation.
     */
    @TargetApi(21)
    public MessagePayDetailView(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Replaces the activity taken from the context in initView; later dialogs and launches use the
     * one set here.
     */
    public void setHost(BaseActivity2 host) {
        this.host = host;
    }

    private void initView(Context context) {
        DriverBus.register(this);
        // The context is cast to BaseActivity2, so this view can only be inflated inside such an
        // activity; any other context throws ClassCastException here.
        this.host = (BaseActivity2) context;
        inflate(context, R.layout.view_message_pay_detail, this);
        // findViews must run before initAdapter, because initAdapter attaches the adapter to the
        // itemsListView that findViews looks up.
        findViews();
        initAdapter();
    }

    private void initAdapter() {
        itemAdapter = new BaseListAdapter<PayModel>(getContext(), payModels, R.layout.ingredent_order_menu_item) {
            @Override
            public void convert(ViewHolder holder, PayModel bean, int pos) {
                // Each row shows the payment name, an empty note and the amount as the currency
                // symbol followed by the formatted payAmount.
                holder.setText(R.id.msg_order_item_name, bean.data.payName);
                holder.setText(R.id.msg_order_item_note, "");
                holder.setText(R.id.msg_order_item_num, CurrencyUtils.getCurrencySymbol() + MoneyFormatter.toMoneyString(bean.payAmount));
            }
        };
        itemsListView.setAdapter(itemAdapter);
    }

    private void findViews() {
        orderNoTableLayout = (RelativeLayout) findViewById(R.id.lyt_pay_detail_orderno_table);
        billNoTableLayout = (RelativeLayout) findViewById(R.id.lyt_pay_detail_billno_table);
        amtTableLayout = (RelativeLayout) findViewById(R.id.lyt_pay_detail_amt_table);
        statusTableLayout = (RelativeLayout) findViewById(R.id.lyt_pay_detail_status_table);
        titleText = (TextView) findViewById(R.id.tv_rapid_only_pay_title);
        tipsText = (TextView) findViewById(R.id.tv_rapid_only_pay_tips);
        orderNoText = (TextView) findViewById(R.id.view_pay_detail_orderno);
        billNoText = (TextView) findViewById(R.id.view_pay_detail_billno);
        amtText = (TextView) findViewById(R.id.view_pay_detail_amt);
        statusText = (TextView) findViewById(R.id.view_pay_detail_status);
        jumpText = (TextView) findViewById(R.id.view_detail_jump);

        rapidPayOnlyLayout = (LinearLayout) findViewById(R.id.lyt_rapid_pay_only);
        bindTableText = (TextView) findViewById(R.id.view_bind_table);
        ignoreText = (TextView) findViewById(R.id.view_ignore);

        detailLabelText = (TextView) findViewById(R.id.tv_message_pay_details_label);
        rapidPayConfirmLayout = (LinearLayout) findViewById(R.id.lyt_rapid_pay_confirm);
        confirmIgnoreText = (TextView) findViewById(R.id.view_confirm_ignore);
        confirmSubmitText = (TextView) findViewById(R.id.view_confirm_submit);
        confirmOrderText = (TextView) findViewById(R.id.view_confirm_order);

        itemsListView = (ListView) findViewById(R.id.view_detail_items);
        // All six buttons share clickListener, which tells them apart by view ID.
        jumpText.setOnClickListener(clickListener);
        bindTableText.setOnClickListener(clickListener);
        ignoreText.setOnClickListener(clickListener);
        confirmIgnoreText.setOnClickListener(clickListener);
        confirmSubmitText.setOnClickListener(clickListener);
        confirmOrderText.setOnClickListener(clickListener);
    }

    @Override
    public String getModuleName() {
        // Name under which DriverBus addresses this view.
        return "messagePayDetailView";
    }

    /**
     * 设置显示信息
     */
    public void setDate(MessagePayBean messagePayBean) {
        // A null bean is ignored, so the previous message stays on screen unchanged.
        if (messagePayBean != null) {
            this.messageBean = messagePayBean;
            // paySession is cleared so that jumpToPayPage cannot reuse the session of an earlier
            // message, and payModels is emptied so the list shows only this message's payments.
            this.paySession = null;
            payModels.clear();

            // Types 1 and 2 both carry a PaySession as JSON in msgBody and share one layout. Any
            // type other than 1, 2, 4 or 5 is only logged, leaving the layout as the previous
            // message set it.
            if (messagePayBean.msgType == 2
                    || messagePayBean.msgType == 1) {
                paySession = JSON.parseObject(messagePayBean.msgBody, PaySession.class);
                showPaySession(paySession);
            } else if (messagePayBean.msgType == 4) {
                showCashRegister();
            } else if (messagePayBean.msgType == 5) {
                showRapidConfirm();
            } else {
                Logger.log("未知消息类型" + messagePayBean.msgType);
            }
            // Runs after every branch because any branch may have refilled payModels.
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Session layout: the four header rows, the list label and the jump button are shown, while
     * both rapid-pay button groups, the title and the tips are hidden.
     */
    private void showPaySession(PaySession p) {
        jumpText.setVisibility(VISIBLE);
        rapidPayOnlyLayout.setVisibility(GONE);
        rapidPayConfirmLayout.setVisibility(GONE);
        detailLabelText.setVisibility(VISIBLE);
        orderNoTableLayout.setVisibility(VISIBLE);
        billNoTableLayout.setVisibility(VISIBLE);
        amtTableLayout.setVisibility(VISIBLE);
        statusTableLayout.setVisibility(VISIBLE);
        billNoText.setVisibility(VISIBLE);
        statusText.setVisibility(VISIBLE);

        tipsText.setVisibility(GONE);
        titleText.setVisibility(GONE);
        // If msgBody parsed to null, the header texts keep whatever the previous message set and
        // the list stays empty.
        if (p != null) {
            updateSessionInfo(p, messageBean.businessStatus);
            payModels.addAll(MemberValidator.toPayModels(p));
        }
    }

    /**
     * Payment parsed from a cash-register message's msgBody; the bind-table and ignore handlers
     * act only when it is non-null.
     */
    private RapidPayment rapidPayment = null;

    /**
     * 秒付拉单确认
     * 待确认，允许，忽略
     */
    private void showRapidConfirm() {
        // Only the order number and amount rows are shown; bill number, status, list label and
        // jump button are hidden.
        orderNoTableLayout.setVisibility(VISIBLE);
        amtTableLayout.setVisibility(VISIBLE);
        billNoTableLayout.setVisibility(GONE);
        statusTableLayout.setVisibility(GONE);
        detailLabelText.setVisibility(GONE);
        jumpText.setVisibility(GONE);
        rapidPayOnlyLayout.setVisibility(GONE);
        rapidPayConfirmLayout.setVisibility(VISIBLE);

        tipsText.setVisibility(VISIBLE);

        titleText.setVisibility(VISIBLE);
        titleText.setText("秒付拉单确认");

        String tips = "";
        // Status 0 is the pending state and keeps the allow and ignore buttons. Statuses 1 and 2
        // name the cashier and time of the allow or ignore and hide the buttons. Any other value
        // leaves the tips empty and the buttons visible from the earlier step.
        if (messageBean.businessStatus == 0) {
            tips = messageBean.tableName() + "桌顾客尝试使用秒付买单，是否允许其自助秒付买单";
            rapidPayConfirmLayout.setVisibility(VISIBLE);
        } else if (messageBean.businessStatus == 1) {
            tips = "该秒付拉单申请已被收银员【" + messageBean.updateUser + "】，于 " + messageBean.updateTime + " 允许";
            rapidPayConfirmLayout.setVisibility(GONE);
        } else if (messageBean.businessStatus == 2) {
            tips = "该秒付拉单申请已被收银员【" + messageBean.updateUser + "】，于 " + messageBean.updateTime + " 忽略";
            rapidPayConfirmLayout.setVisibility(GONE);
        }
        tipsText.setText(tips);

        orderNoText.setText(messageBean.sellNo);
        orderNoText.setVisibility(VISIBLE);

        amtText.setText(messageBean.allAmt());
        amtText.setVisibility(VISIBLE);

        billNoText.setVisibility(GONE);
        statusText.setVisibility(GONE);
    }

    /**
     * 秒付收银的消息
     * 待绑定，已绑定，忽略
     */
    private void showCashRegister() {
        // Unlike the other layouts, this one checks messageBean itself and changes nothing when it
        // is null.
        if (messageBean != null) {
            jumpText.setVisibility(GONE);
            rapidPayConfirmLayout.setVisibility(GONE);
            detailLabelText.setVisibility(VISIBLE);

            orderNoTableLayout.setVisibility(GONE);
            billNoTableLayout.setVisibility(GONE);
            amtTableLayout.setVisibility(GONE);
            statusTableLayout.setVisibility(GONE);
            rapidPayOnlyLayout.setVisibility(GONE);

            tipsText.setVisibility(VISIBLE);
            // This fixed title is replaced further down once the table name has been checked.
            titleText.setText("纯收银");
            titleText.setVisibility(VISIBLE);

            String tips = "";
            // Status 0, pending binding, shows the bind-table and ignore buttons. Status 1 reports
            // the order the payment was bound to, and status 2 reports the ignore, each with
            // cashier and time.
            if (messageBean.businessStatus == 0) {
                tips = "您收到一笔纯收银支付订单，因桌台信息获取异常，你需要点击下方按钮选择该笔支付所属的桌台订单。谢谢";
                rapidPayOnlyLayout.setVisibility(VISIBLE);
            } else if (messageBean.businessStatus == 1) {
                tips = "该收银记录已被收银员【" + messageBean.updateUser + "】，于 " + messageBean.updateTime + " 绑定到订单 '" + messageBean.sellNo + "' 上";
            } else if (messageBean.businessStatus == 2) {
                tips = "该收银记录已被收银员【" + messageBean.updateUser + "】，于 " + messageBean.updateTime + " 忽略";
            }
            tipsText.setText(tips);

            String tableTitle = messageBean.tableName();
            // An empty name or the placeholder "--" counts as missing, and the title is then the
            // bare resource string. Otherwise the name is prefixed, so table A1 gives "A1"
            // followed by that string.
            if (!TextUtils.isEmpty(tableTitle) && !TextUtils.equals(tableTitle, "--")) {
                titleText.setText(tableTitle + getContext().getString(R.string.message_cash_register_title));
            } else {
                titleText.setText(R.string.message_cash_register_title);
            }

            // The payment rows are read from msgHead only after msgBody parsed into an object. Any
            // exception from either parse is printed and leaves the list empty, since setDate
            // already cleared it.
            try {
                rapidPayment = JSON.parseObject(messageBean.msgBody, RapidPayment.class);
                if (rapidPayment != null) {
                    payModels.addAll(JSON.parseArray(messageBean.msgHead, PayModel.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新PaySession的状态信息
     */
    private void updateSessionInfo(PaySession p, int status) {
        // Order and bill numbers come from the parsed session, while the amount and status text
        // come from the message bean.
        orderNoText.setText(p.orderID);
        billNoText.setText(p.billNO);
        amtText.setText(messageBean.allAmt());

        // Only businessStatus 0 keeps the jump button visible, so a handled message cannot be sent
        // to the pay page from here.
        if (status == 0) {
            jumpText.setVisibility(VISIBLE);
        } else {
            jumpText.setVisibility(GONE);
        }
        statusText.setText(messageBean.getBizStatus());
    }

    /**
     * 支付事件回调
     */
    private SocketCallback<IgnoreRapidOnlyPayOrderResponse> socketCallback = new SocketCallback<IgnoreRapidOnlyPayOrderResponse>() {
        @Override
        public void onResponse(SocketResponse<IgnoreRapidOnlyPayOrderResponse> response) {
            // Shared reply handler for the allow and ignore buttons of the rapid-pay confirmation.
            // Code 0 broadcasts the refresh and hides the buttons and tips; anything else shows
            // the server message, or a generic failure text when no response arrived.
            if (response != null && response.code == 0) {//成功
                DriverBus.notifyDriver("refrehMessageData");
                if (rapidPayConfirmLayout != null) {
                    rapidPayConfirmLayout.setVisibility(GONE);
                }
                if (tipsText != null) {
                    tipsText.setVisibility(GONE);
                }
            } else {
                ToastUtils.showToast(response == null ? "操作失败" : response.message);
            }
        }
    };

    /**
     * 处理点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ClickThrottle drops clicks that come too soon after the previous one, so a double
            // tap cannot send the same request twice.
            if (!ClickThrottle.checkInterval()) {
                return;
            }
            switch (v.getId()) {
                case R.id.view_bind_table:
                    // fiFlag is the cashier permission; without it the user only gets a toast.
                    // With it, the table chooser opens only when a rapid payment was parsed, and
                    // it reports back through payResultCallback.
                    if (PosSession.getInstance().fiFlag) {
                        if (rapidPayment != null) {
                            AppLog.log("支付详情 纯收银消息  点击按钮 '选择支付订单对应桌台' " + JSON.toJSONString(messageBean), "10002");
                            RapidPayTableDialog.showTableChooser(host, rapidPayment, messageBean.tableName(), messageBean.msgId, payResultCallback);
                        }
                    } else {
                        ToastUtils.showToast("当前用户没有收银权限");
                    }

                    break;
                case R.id.view_ignore:
                    if (PosSession.getInstance().fiFlag) {
                        // Ignoring needs both the message and its parsed payment, because the
                        // request is keyed by msgId and its body is built from rapidPayment.
                        if (messageBean != null && rapidPayment != null) {
                            AppLog.log("支付详情 纯收银消息  点击按钮 '忽略' " + JSON.toJSONString(messageBean), "10002");

                            // The user must confirm in a two-button dialog; only the confirm
                            // button carries a callback, and the other is given none.
                            DialogHelper.showTitledMessageWithTwoCallbacks(host, "是否确认要忽略这笔纯收银消息，忽略后不能再将该消息中的支付绑定到桌台上。", "点错了", "确认忽略",
                                    new DialogCallback() {
                                        @Override
                                        public void onClick() {
                                            AppLog.log("支付详情   纯收银消息  用户选择'确认忽略'按钮", "10004");
                                            RapidPayApi.ignoreRapidOnlyPay(messageBean.msgId, RapidPaymentRequestBuilder.build(rapidPayment), new SocketCallback<IgnoreRapidOnlyPayOrderResponse>() {
                                                @Override
                                                public void onResponse(SocketResponse<IgnoreRapidOnlyPayOrderResponse> payresponse) {
                                                    // Same handling as socketCallback, except that on
                                                    // success it hides the bind and ignore section
                                                    // instead of the confirm buttons.
                                                    if (payresponse != null && payresponse.code == 0) {//成功
                                                        DriverBus.notifyDriver("refrehMessageData");

                                                        if (rapidPayOnlyLayout != null) {
                                                            rapidPayOnlyLayout.setVisibility(GONE);
                                                        }
                                                        if (tipsText != null) {
                                                            tipsText.setVisibility(GONE);
                                                        }
                                                    } else {
                                                        ToastUtils.showToast(payresponse == null ? "操作失败" : payresponse.message);
                                                    }
                                                }
                                            });
                                        }
                                    },
                                    null);
                        }
                    } else {
                        ToastUtils.showToast(R.string.message_waitername_not_cash_register);
                    }
                    break;
                case R.id.view_confirm_ignore:
                    // The allow and ignore buttons of the confirmation layout send msgId without a
                    // permission check, and both report through socketCallback.
                    PayRequestApi.ignorePayOrder(messageBean.msgId, socketCallback);
                    break;
                case R.id.view_confirm_submit:
                    PayRequestApi.confirmPayOrder(messageBean.msgId, socketCallback);
                    break;
                case R.id.view_detail_jump:
                    if (messageBean != null) {
                        //按照权限进入收银页
                        if (PosSession.getInstance().fiFlag) {
                            AppLog.log("支付详情 纯收银消息  点击按钮 '进入收银页' " + JSON.toJSONString(messageBean), "10002");
                            // Both the message check and the permission check must pass before
                            // checkout starts; a missing message does nothing at all.
                            jumpToPayPage();
                        } else {
                            ToastUtils.showToast("当前用户没有收银权限");
                        }
                    }
                    break;
                case R.id.view_confirm_order:
                    // The loading dialog is closed through removeSelf on both success and
                    // failure.
                    final Progress progress = ProgressDialogs.showLoading(host, R.string.progress_loading);
                    // Looks up the current order on the message's table. On success it opens the
                    // dinner ordering page for that order with this msgId and an IntPair whose
                    // first is 1 and second is 2.
                    new OrderQueryTask().queryByTable(messageBean.fsmtableid, new ResultCallback<OrderCache>() {
                        @Override
                        public void onSuccess(OrderCache order) {
                            progress.removeSelf();
                            IntPair intPair = new IntPair();
                            intPair.second = 2;
                            intPair.first = 1;
                            DinnerFoodOrderLauncher.openFoodOrder(host, R.id.main_menufragment, order, true, messageBean.msgId, intPair);
                        }

                        @Override
                        public void onFailure(int code, String desc) {
                            progress.removeSelf();
                            // The description from the failed query is shown to the user as given.
                            DialogHelper.showMessage(host, desc);
                        }
                    });
                    break;
            }
        }
    };
    /**
     * Handed to the table chooser. Whenever it reports a result, the message list is refreshed and
     * the bind section hidden. For status 1 or 2, with cashier permission and a non-empty order
     * ID, it also runs fetchPaySession for that order, the same checkout path the jump button
     * uses.
     */
    private StatusCallback payResultCallback = new StatusCallback() {
        @Override
        public void onResult(int status, String orderID) {
            DriverBus.notifyDriver("refrehMessageData");
            if (rapidPayOnlyLayout != null) {
                rapidPayOnlyLayout.setVisibility(GONE);
            }
            if (tipsText != null) {
                tipsText.setVisibility(GONE);
            }
            if ((status == 1 || status == 2)
                    && PosSession.getInstance().fiFlag && !TextUtils.isEmpty(orderID)) {
                fetchPaySession(orderID);
            }
        }
    };

    /**
     * 收银流程
     * <p/>
     * 1：转化messageBean为paySession
     * <p/>
     * 2：查询paySession的桌台信息
     * <p/>
     * 3：桌台信息有，直接进入收银页
     */
    private PaySession paySession;

    /**
     * Reuses the session setDate parsed, and parses msgBody again only when none is held and the
     * type is 1 or 2. If still no session results, the user is told and the method returns. Only
     * the session's order ID is used, to request the session again through fetchPaySession.
     */
    private void jumpToPayPage() {
        if (paySession == null) {
            try {
                if (messageBean.msgType == 1
                        || messageBean.msgType == 2) {
                    paySession = JSON.parseObject(messageBean.msgBody, PaySession.class);
                }
            } catch (ErrorCodeException e) {
                AppLog.log("进入支付页遇到转化异常  " + JSON.toJSONString(messageBean)
                                + "===" + e.getMessage()
                        , "10002");
            }
            if (paySession == null) {
                ToastUtils.showToast(R.string.message_get_payinfo_error);
                AppLog.log("进入支付页遇到paySession == null  " + JSON.toJSONString(messageBean), "10002");
                return;
            }
        }
        fetchPaySession(paySession.orderID);
    }

    /**
     * Shows a wait dialog and requests the pay session of orderId. An order with orderStatus 3 is
     * reported as already settled, a missing order or a checkToPay message ends with a toast, and
     * only an order that passes checkToPay goes on to bindTableAndEnter.
     */
    private void fetchPaySession(final String orderId) {
        final Progress progress = ProgressDialogs.showProgress(host
                , getContext().getString(R.string.message_please_wait));
        PaySessionApi.getPaySession(orderId, new SocketCallback<GetPaySessionResponse>() {
            @Override
            public void onResponse(final SocketResponse<GetPaySessionResponse> response) {
                // The progress dialog is dismissed before the response is inspected. A missing
                // response or missing data is reported as a failure.
                progress.dismissSafely();
                if (response != null && response.code == 0 && response.data != null) {
                    // Status 3 is marked as settled; pressing the dialog's button broadcasts the
                    // refresh so the list reloads.
                    if (response.data.orderStatus == 3) {//订单已结账
                        AppLog.logWithData("点击 消息中心'进入收银页按钮' --> 该订单已完成结账，不需要重复支付 "
                                , "", ""
                                , "10002", messageBean);
                        DialogHelper.showSingleTitledButton(host, "该订单已完成结账，不需要重复支付", "", "好的",
                                new DialogCallback() {
                                    @Override
                                    public void onClick() {
                                        DriverBus.notifyDriver("refrehMessageData");
                                    }
                                });
                    } else {
                        OrderCache order = response.data.order;
                        if (order != null) {
                            // A null or empty result from checkToPay lets checkout continue; any
                            // text is shown, logged, and ends the flow here.
                            String msg = order.checkToPay();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showToast(msg);
                                AppLog.log("点击 消息中心'进入收银页按钮' --> " + msg, "10002");
                            } else {
                                bindTableAndEnter(order);
                            }
                        } else {
                            AppLog.logWithData("点击 消息中心'进入收银页按钮' --> 未查到订单信息"
                                    , ""
                                    , ""
                                    , "10002", response.data);
                            ToastUtils.showToast(R.string.message_unfind_orderinfo);
                        }
                    }

                } else {
                    // Falls back to the generic pay-info error when there is no response or no
                    // message; a success code with null data also ends up in this branch.
                    ToastUtils.showToast(response == null || TextUtils.isEmpty(response.message)
                            ? getContext().getString(R.string.message_get_payinfo_error) : response.message);
                }
            }
        });
    }

    /**
     * 检查用户的使用状态
     */
    private void enterOrder(final OrderCache order) {
        OrderMemberInfo member = order.memberInfoS;
        // 无会员或已有授权码时直接进入收银页，否则先查询会员并绑定到订单
        if (member == null || CommonUtils.isNotEmpty(member.pay_code)) {
            // In both branches the pay page opens for order.orderID in the main menu fragment, and
            // selecting index 0 in it refreshes the message list.
            PayOrderOpener.openPayOrder(host
                    , order.orderID
                    , R.id.main_menufragment
                    , true
                    , new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index) {
                            if (index == 0) {
                                DriverBus.notifyDriver("refrehMessageData");
                            }
                        }
                    });
        } else {
            MemberApi api = new MemberApi();
            // A progress dialog covers the member lookup and is dismissed first in the callback,
            // whatever the result.
            ProgressDialogs.showProgressDialog(host);
            api.queryMemberAndBind(member.card_no, order.orderID, ConfigFlags.getMemberBindOption(), new QrCallback<QueryMemberInfoAndBindToOrderResponse>() {
                @Override
                public void onResult(boolean isSuccess, int code, String msg, QueryMemberInfoAndBindToOrderResponse response) {
                    ProgressDialogs.dismissProgressDialog(host);
                    if (isSuccess) {
                        // The returned member card is set on the in-memory order before the pay
                        // page opens.
                        order.setMember(response.memberCardModel);
                        PayOrderOpener.openPayOrder(host
                                , order.orderID
                                , R.id.main_menufragment
                                , true
                                , new OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int index) {
                                        if (index == 0) {
                                            DriverBus.notifyDriver("refrehMessageData");
                                        }
                                    }
                                });
                    } else {
                        AppLog.logWithData("点击 消息中心'进入收银页按钮' --> 查询订单的会员详情并绑定到订单异常"
                                , ""
                                , ""
                                , "10002", msg);
                        if (CommonUtils.isNotEmpty(msg)) {
                            ToastUtils.showToast(msg);
                        }
                        // On failure the pay page is not opened, and the table that
                        // bindTableAndEnter locked is passed with the host GUID to
                        // changeTableStatus.
                        TableLockApi.changeTableStatus(order.fsmtableid, PosSession.getInstance().hostGuid);
                    }
                }
            });
        }
    }

    /**
     * Locks the order's table for the current user and host before paying, so two terminals
     * cannot collect on the same order. The pay page opens only if the lock succeeds.
     */
    private void bindTableAndEnter(final OrderCache order) {
        // The table ID comes from the fetched order, the same one enterOrder later uses.
        TableLockApi.lockTable(order.orderID,
                order.fsmtableid,
                PosSession.getInstance().currentUser,
                PosSession.getInstance().hostGuid,
                new LockTableCallback() {
                    @Override
                    public void onResult(boolean result, String message) {
                        // A failed lock shows its message and logs it with the message bean;
                        // enterOrder runs only after a successful lock.
                        if (!result) {
                            AppLog.logWithData("点击 消息中心'进入收银页按钮' --> " + message
                                    , ""
                                    , ""
                                    , "10002", messageBean);
                            ToastUtils.showToast(message);
                        } else {
                            enterOrder(order);
                        }
                    }
                });
    }
}

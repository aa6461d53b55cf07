/*
 * Runs the checkout screen for a single order. It shows the order amounts, the payments already
 * applied, a grid of payment types and an amount keypad. `initPayData` must run before the view is
 * created: it hands over the order data, the view state, the grid builder and the lock flag, and
 * `onViewCreated` leaves for the bind-host screen if they are missing. Picking a payment type
 * sends a request through `PayBillApi`. Every reply (new payments, voids, finishing) goes to
 * `payResultCallback`, which either closes the screen or rebuilds the shared `viewBean` and
 * `payModels` and redraws the amounts through `refreshViewBean` and `refreshAmounts`.
 */
package com.raldelor.android.pos.business.pay.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.localpush.LocalPushBusiness;
import com.raldelor.android.pos.business.member.entity.GroupTicket;
import com.raldelor.android.pos.business.pay.dialog.FastUseGroupTicketDialogFragment;
import com.raldelor.android.pos.business.pay.dialog.GroupTicketQueryDialogFragment;
import com.raldelor.android.pos.business.pay.view.component.MemberInputPasswordDialog;
import com.raldelor.android.pos.business.pay.view.component.MemberPayCallback;
import com.raldelor.android.pos.business.pay.view.component.OnItemSelectedListener;
import com.raldelor.android.pos.business.pay.view.component.PasswordCallback;
import com.raldelor.android.pos.business.pay.view.component.ValueCallback;
import com.raldelor.android.pos.business.pay.view.netpay.PayResultCallback;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.business.personcount.OnCountConfirmListener;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.bean.GetUnPrintTaskNoResponse;
import com.raldelor.android.pos.connect.business.pay.GetPayMemberTicketResponse;
import com.raldelor.android.pos.connect.business.pay.PayResultResponse;
import com.raldelor.android.pos.connect.business.pay.PayVoidResponse;
import com.raldelor.android.pos.connect.business.pay.PreparePaySessionResponse;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBaseData;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.CreditaccountDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.pay.PayModel;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.ApiProxyFactory;
import unnamed.AuthCallback;
import unnamed.BaseListAdapter;
import unnamed.ClickThrottle;
import unnamed.CurrencyUtils;
import unnamed.DatabaseCleaner;
import unnamed.DimenUtil;
import unnamed.ListUtils;
import unnamed.ManagerAuthHelper;
import unnamed.MoneyFormatter;
import unnamed.NumberParser;
import unnamed.OrderApi;
import unnamed.PayBillApi;
import unnamed.PayTypeChecker;
import unnamed.PrintTaskSync;
import unnamed.SocketCallback;
import unnamed.ToastUtils;
import unnamed.Navigator;
import unnamed.ViewHolder;

/**
 * Implements `View.OnClickListener`, but its own `onClick` does nothing. Every click on this
 * screen goes through `buttonClickListener`, `refundClickListener` or the lambdas set up in
 * `onViewCreated`.
 */
public class PayDinnerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Told `onItemSelected(0)` when the bill is paid and `onItemSelected(1)` when the cashier
     * leaves without paying. It may be null, so every use checks for it.
     */
    private OnItemSelectedListener paymentCallback;

    private TextView rewardInfoView;
    private TextView mealNumberView;
    private TextView thirdOrderLabel;
    private TextView thirdOrderView;
    /**
     * Backs `payTypeAdapter`. `refreshViewBean` clears and refills this same list and then
     * notifies the adapter that was built over it.
     */
    public List<PayModel> payModels = new ArrayList<>();
    private TextView leftToPayView;
    private TextView payAmountView;
    private TextView serviceAmountView;
    private TextView changeAmountView;
    private Button serviceFeeButton;

    /**
     * Supplied only through `initPayData`. While it is null, `onViewCreated` navigates away, and
     * the member callbacks ignore their results.
     */
    private PayTypeGridBuilder bizHelper = null;
    /**
     * Holds the amount the cashier types. `refreshAmounts` resets it to the amount still left to
     * pay after every update.
     */
    private AmountKeypad keyboardHelper = null;
    private NetPayDispatcher payHelper = null;
    /**
     * Registered in `onCreateView` and unregistered in `onDestroy`. `showHungInfo` picks the
     * credit account for credit-account payments.
     */
    private PayBizProcessor bizProcessor = null;
    /**
     * Runs the member ticket and member card queries. Its `memberCardNo` field also carries a
     * value between the two `submitPayment` calls of a password retry.
     */
    private PayViewController thirdPayProcessor = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // The layout depends only on whether `DatabaseCleaner.pendingRetries` is zero. Both
        // layouts must contain the same view ids, because the code below looks them up without
        // checking.
        if (DatabaseCleaner.pendingRetries == 0) {
            view = inflater.inflate(R.layout.pay_dinner_layout, container, false);
        } else {
            view = inflater.inflate(R.layout.pay_air_layout, container, false);
        }
        adjustLayoutWidth(view.findViewById(R.id.pay_list));
        keyboardHelper = new AmountKeypad();
        View keyboard = view.findViewById(R.id.pay_keyboard);
        // The keypad is bound here, before `onViewCreated` reaches `refreshAmounts`, which calls
        // `keyboardHelper.setAmount`.
        keyboardHelper.bindKeys(keyboard);
        payHelper = new NetPayDispatcher();
        payHelper.setHost(this);
        thirdPayProcessor = new PayViewController();
        thirdPayProcessor.setHost(this);
        // `memberTicketCallback` is set where it is declared, so it is already non-null at this
        // point.
        thirdPayProcessor.memberPayView = memberTicketCallback;
        // Looked up here rather than in `initAmountViews`, because `refreshAmounts` writes to it
        // on every refresh.
        leftToPayView = (TextView) view.findViewById(R.id.tv_left_to_pay_amount);
        bizProcessor = new PayBizProcessor(this);
        // Must be matched by the `unregister` call in `onDestroy`.
        bizProcessor.register();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both values come from `initPayData`. If it was never called, the screen can't be built,
        // because everything below dereferences `baseData` and `bizHelper`.
        if (baseData == null || bizHelper == null) {
            Navigator.openBindHost(getFragmentHost());
            return;
        }
        // Checkout needs a shift. Without a `shiftId` in the session, the cashier sees a toast and
        // the screen closes before any view is bound.
        if (TextUtils.isEmpty(PosSession.getInstance().shiftId)) {
            ToastUtils.showToast("请选择班别，再继续结账");
            dismissSelf();
            return;
        }
        GridLayout payTypeContainer = (GridLayout) view.findViewById(R.id.pay_type_list);
        bizHelper.setup(this, payTypeContainer, payTypeCallback, thirdPayProcessor);
        bizHelper.relayoutPayTypes();

        // The adapter has to exist before the first `refreshViewBean`, which calls
        // `notifyDataSetChanged` on it.
        initPayTypeAdapter();
        ListView typeList = (ListView) view.findViewById(R.id.select_pay_list);
        typeList.setAdapter(payTypeAdapter);

        // Ends with `refreshAmounts`, which relies on `keyboardHelper` and `leftToPayView` created
        // in `onCreateView`.
        initAmountViews(view);

        TextView payCut = (TextView) view.findViewById(R.id.label_pay_discountcut_amount);
        TextView payCutAmount = (TextView) view.findViewById(R.id.tv_pay_discountcut_amount);
        payCut.setVisibility(View.GONE);
        payCutAmount.setVisibility(View.GONE);
        // Shows the discount-cut row for the first payment that has `readPayCut()` and `status ==
        // 1`; the `break` stops there. With two such payments of 5 and 8, only 5 is shown. If none
        // match, the row stays hidden.
        for (PayModel model : payModels) {
            if (model.readPayCut() && model.status == 1) {
                payCut.setVisibility(View.VISIBLE);
                payCutAmount.setVisibility(View.VISIBLE);
                payCutAmount.setText(CurrencyUtils.getCurrencySymbol() + MoneyFormatter.toMoneyString(model.payAmount));
                break;
            }
        }
        rewardInfoView = (TextView) view.findViewById(R.id.tv_rewardinfo);
        // Stays hidden until `netPayCallback` receives status 2. It then stores the third-party
        // order number in the view's tag for the refresh click.
        refreshPayModelView = (TextView) view.findViewById(R.id.tv_refresh_paymodel);
        refreshPayModelView.setVisibility(View.GONE);
        refreshPayModelView.setOnClickListener(buttonClickListener);
        view.findViewById(R.id.pay_return).setOnClickListener(buttonClickListener);
        View finishPay = view.findViewById(R.id.pay_finish);
        finishPay.setOnClickListener(buttonClickListener);
        view.findViewById(R.id.pay_open_box).setOnClickListener(buttonClickListener);

        // Both refreshes read `baseData`, which the guard above has already checked.
        refreshRewardInfo();
        refreshMemberInfo();

        view.findViewById(R.id.space1);
        View header2 = view.findViewById(R.id.space2);
        TextView headerMain = (TextView) view.findViewById(R.id.mOtherInfo);
        mealNumberView = (TextView) view.findViewById(R.id.mMealNumberLabel);
        // Opens the keypad prefilled with the current meal number. `NumberParser.parseOrDefault`
        // is given 0 as its default.
        mealNumberView.setOnClickListener(v -> {
            int mealNumber = NumberParser.parseOrDefault(viewBean.mealNo, 0);
            // Only the confirmed value is used, cut to an `int`; the count argument is ignored.
            showCardNumberKeyboard(mealNumber, (countBigDecimal, valueBigDecimal) -> updateMealNumber(valueBigDecimal.intValue()));
        });

        thirdOrderLabel = (TextView) view.findViewById(R.id.label_third_order_no);
        thirdOrderView = (TextView) view.findViewById(R.id.tv_third_order_no);
        // The third-party order row is shown only when `thirdOrderType` equals 10000. Otherwise
        // both its label and its value are hidden.
        if (baseData.thirdOrderType == 10000) {
            thirdOrderView.setText(baseData.thirdOrderId);
            thirdOrderLabel.setVisibility(View.VISIBLE);
            thirdOrderView.setVisibility(View.VISIBLE);
        } else {
            thirdOrderLabel.setVisibility(View.GONE);
            thirdOrderView.setVisibility(View.GONE);
        }

        // Outside retail mode the whole header is hidden. In retail mode, an order without a
        // `tableID` shows its meal number, which can be edited. An order with a table shows the
        // table name and hides the meal number.
        if (PosSession.getInstance().isRetailMode()) {
            header2.setVisibility(View.VISIBLE);
            headerMain.setVisibility(View.VISIBLE);
            mealNumberView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(baseData.tableID)) {
                //快餐，显示牌号
                headerMain.setText("牌号：");
                mealNumberView.setText(viewBean.mealNo);
            } else {
                //堂食
                headerMain.setText("桌台：" + baseData.tableName);
                mealNumberView.setVisibility(View.GONE);
            }
        } else {
            header2.setVisibility(View.GONE);
            headerMain.setVisibility(View.GONE);
            mealNumberView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置备餐号
     *
     * @param defaultValue 默认值
     */
    private void showCardNumberKeyboard(int defaultValue, OnCountConfirmListener listener) {
        CountKeyboardFragment keyboardFragment = new CountKeyboardFragment();
        keyboardFragment.setTitle("设置牌号");
        keyboardFragment.setEmptyHint("请输入牌号");
        keyboardFragment.setValue(new BigDecimal(defaultValue));
        keyboardFragment.setAllowZero(true);
        keyboardFragment.setOnConfirmListener(listener);
        keyboardFragment.setMaxValue(9999);
        DialogHelper.showFragment(getFragmentHost(), keyboardFragment, CountKeyboardFragment.TAG);
    }

    /**
     * The label and `viewBean.mealNo` change only after the server accepts the new number. On
     * failure the server's message is shown and the old number stays.
     */
    private void updateMealNumber(final int valueBigDecimal) {
        OrderApi.setMealNumber(baseData.orderID, "" + valueBigDecimal, new ResultCallback<String>() {
            @Override
            public void onResult(String value) {
                viewBean.mealNo = "" + valueBigDecimal;
                mealNumberView.setText(viewBean.mealNo);
                // Sends the new number over `DrivenBus` so the order-dishes view shows the same
                // value.
                DrivenBus.call("orderDishesView/updateMealNumber", viewBean.mealNo);
            }

            @Override
            public void onFailure(int resultCode, String message) {
                ToastUtils.showToast(message);
            }
        });
    }

    private void refreshMemberInfo() {
        // Only member orders have tickets and a card to load.
        if (baseData == null || !baseData.isMember) {
            return;
        }
        // Points the processor at this fragment's callback before querying, so ticket and balance
        // results reach `bizHelper`.
        thirdPayProcessor.memberPayView = memberTicketCallback;
        thirdPayProcessor.queryMemberTicket(baseData, viewBean, false, null);
        thirdPayProcessor.queryMemberCard(baseData.memberCardNo);
    }

    private void refreshRewardInfo() {
        // An empty `rewardInfo` hides the view instead of showing a blank line.
        rewardInfoView.setVisibility(TextUtils.isEmpty(baseData.rewardInfo) ? View.GONE : View.VISIBLE);
        rewardInfoView.setText(baseData.rewardInfo);
    }

    /**
     * Order number, original amount, discount and discountable amount are set only here.
     * `refreshAmounts` later rewrites the values that change: left to pay, change, total and the
     * service fee.
     */
    private void initAmountViews(View view) {
        changeAmountView = (TextView) view.findViewById(R.id.tv_change_amount);
        ((TextView) view.findViewById(R.id.tv_pay_order_no)).setText(baseData.orderID);
        ((TextView) view.findViewById(R.id.tv_pay_order_amount)).setText(CurrencyUtils.getCurrencySymbol() + baseData.amtOrigin);
        ((TextView) view.findViewById(R.id.tv_pay_discount_amount)).setText(CurrencyUtils.getCurrencySymbol() + baseData.amtDiscounted);

        serviceAmountView = (TextView) view.findViewById(R.id.tv_pay_service_amount);
        // The service-fee row is shown only when `hasFee` equals 1.
        if (baseData.hasFee == 1) {
            view.findViewById(R.id.label_pay_service_amount).setVisibility(View.VISIBLE);
            serviceAmountView.setVisibility(View.VISIBLE);
        } else {
            serviceAmountView.setVisibility(View.GONE);
            view.findViewById(R.id.label_pay_service_amount).setVisibility(View.GONE);
        }

        payAmountView = (TextView) view.findViewById(R.id.tv_pay_amount);
        payAmountView.setText(CurrencyUtils.getCurrencySymbol() + baseData.amtTotalNeedPay.toPlainString());

        changeAmountView.setText(CurrencyUtils.getCurrencySymbol() + viewBean.amtNeedChange.toPlainString());
        ((TextView) view.findViewById(R.id.tv_pay_can_discount)).setText(CurrencyUtils.getCurrencySymbol() + baseData.amtTotalCanDiscount.toPlainString());

        serviceFeeButton = (Button) view.findViewById(R.id.pay_service_fee);
        serviceFeeButton.setOnClickListener(buttonClickListener);
        // Called last because it writes to `serviceFeeButton` and `serviceAmountView`, which are
        // assigned just above.
        refreshAmounts();

    }

    private BaseListAdapter<PayModel> payTypeAdapter = null;

    private void initPayTypeAdapter() {
        // Builds one row per applied payment, showing its amount and name. Credit-account payments
        // add their note to the name. The delete control depends on the type of payment.
        payTypeAdapter = new BaseListAdapter<PayModel>(getHostContext(), payModels, R.layout.pay_type_selected_item) {

            @Override
            public void convert(ViewHolder holder, PayModel t, int position) {
                // Rows with a null model or null `data` are left unbound instead of failing when
                // `payName` is read.
                if (t == null || t.data == null) {
                    return;
                }
                holder.setText2(R.id.select_pay_amount, CurrencyUtils.getCurrencySymbol() + MoneyFormatter.toMoneyString(t.payAmount));
                if (PayTypeChecker.isCreditAccount(t.data)) {
                    holder.setText2(R.id.select_pay_type, t.data.payName + " " + t.showNote);
                } else {
                    holder.setText2(R.id.select_pay_type, t.data.payName);
                }
                if (t.isPayPre()) {
                    holder.setVisibility2(R.id.tv_select_pay_pre, View.VISIBLE);
                } else {
                    // `INVISIBLE` rather than `GONE`, so the row keeps its space whether or not
                    // the pre-pay marker is shown.
                    holder.setVisibility2(R.id.tv_select_pay_pre, View.INVISIBLE);
                }

                holder.setVisibility2(R.id.select_pay_cancel_container, View.VISIBLE);
                // 不允许删除的支付，隐藏删除入口
                if (PayTypeChecker.isVoidForbidden(t)) {
                    holder.setVisibility2(R.id.select_pay_cancel_container, View.INVISIBLE);
                } else if (PayTypeChecker.isOnlinePay(t) || PayTypeChecker.isGroupTicket(t.data)) {
                    holder.setVisibility2(R.id.select_pay_cancel, View.GONE);
                    holder.setVisibility2(R.id.select_pay_online_cancel, View.VISIBLE);
                } else {
                    holder.setVisibility2(R.id.select_pay_cancel, View.VISIBLE);
                    holder.setVisibility2(R.id.select_pay_online_cancel, View.GONE);
                }
                holder.findView(R.id.select_pay_cancel_container).setOnClickListener(refundClickListener);
                // The tag carries the row's model to `refundClickListener`, which reads it back
                // with the same `R.id.id_pay_type` key.
                holder.findView(R.id.select_pay_cancel_container).setTag(R.id.id_pay_type, t);
            }
        };
    }

    /**
     * Decides how a payment is removed. Order-cut and online payments need `vPaymentRefundAuth`
     * approval and then a confirmation dialog. Group tickets are refused with a message. All other
     * payments are voided at once, with no dialog.
     */
    private View.OnClickListener refundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ClickThrottle.checkInterval()) {
                return;
            }
            PayModel model = (PayModel) v.getTag(R.id.id_pay_type);
            if (model == null) {
                return;
            }
            AppLog.writeLog("收银界面->用户点击退款" + baseData.orderID + ",支付信息为:", baseData.orderID, baseData.tableID, "9005", model);
            if (model.readOrderCut() || PayTypeChecker.isOnlinePay(model)) {
                ManagerAuthHelper.authorize(getFragmentHost(), PosSession.getInstance().currentUser, "vPaymentRefundAuth", new AuthCallback() {
                    @Override
                    public void onAuthResult(int resultCode, String message, UserDBModel userInfo) {
                        // A null user means the authorization wasn't granted, so nothing is
                        // deleted.
                        if (userInfo == null) {
                            return;
                        }
                        confirmDeletePayModel(model);
                    }
                });
            } else if (PayTypeChecker.isGroupTicket(model.data)) {
                // 团购券被核销之后，不允许退款
                DialogHelper.showMessage(PayDinnerFragment.this, "团购券已被核销，不支持退款！");
            } else {
                voidPayModel(model);
            }
        }
    };

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // `checkInterval` is given 800 here; other throttled handlers in this file use its
            // default. Quick repeated taps on these buttons are dropped.
            if (!ClickThrottle.checkInterval(800)) {
                return;
            }
            switch (v.getId()) {
                case R.id.pay_return:
                    //返回
                    AppLog.writeLog("收银界面->用户点击返回", baseData.orderID, baseData.tableID, "9001", "");
                    confirmExit();
                    break;
                case R.id.pay_finish:
                    //结账
                    AppLog.writeLog("收银界面->用户完成结账", baseData.orderID, baseData.tableID, "9002", "");
                    finishPayment();
                    break;
                case R.id.pay_open_box:
                    // 打开收银箱
                    AppLog.writeLog("收银界面->用户点击开钱箱" + baseData.orderID, baseData.orderID, baseData.tableID, "9004", "");
                    UserDBModel user = PosSession.getInstance().currentUser;
                    // Opening the cash drawer needs `bnOpenBox` authorization. The server's reply
                    // lists print task numbers not yet printed, and those are sent to
                    // `PrintTaskSync`.
                    ManagerAuthHelper.authorize(getFragmentHost(), user, "bnOpenBox", new AuthCallback() {

                        @Override
                        public void onAuthResult(int resultCode, String message, UserDBModel userInfo) {
                            if (userInfo == null) {
                                return;
                            }
                            ApiProxyFactory.createWithCallback(PayBillApi.class, new SocketCallback<GetUnPrintTaskNoResponse>() {
                                @Override
                                public void onResult(SocketResponse<GetUnPrintTaskNoResponse> response) {
                                    // Nothing is printed if the reply has no data or an empty task
                                    // list.
                                    if (response.data != null && !ListUtils.isNullOrEmpty(response.data.printTaskNoList)) {
                                        PrintTaskSync.printTasks(response.data.printTaskNoList, PosSession.getInstance().hostGuid);
                                    }
                                }
                            }).openMoneybox();
                        }
                    });


                    break;
                case R.id.pay_service_fee:
                    //是否免服务费
                    if (viewBean.freeServiceFee == 1) {
                        DialogHelper.showMessageWithCallback(getFragmentHost(), "是否重新计算服务费?", new DialogCallback() {
                            @Override
                            public void onClick() {
                                final Progress progress = ProgressDialogs.showDefault(PayDinnerFragment.this);
                                ApiProxyFactory.createWithCallback(PayBillApi.class, new SocketCallback<PreparePaySessionResponse>() {

                                    @Override
                                    public void onResult(SocketResponse<PreparePaySessionResponse> response) {
                                        progress.dismissSafely();
                                        if (response.success() && response.data != null) {
                                            // `baseData` is replaced before `refreshViewBean`
                                            // runs, because `refreshAmounts` reads `hasFee`,
                                            // `amtService` and `amtTotalNeedPay` from it. If the
                                            // call fails, only the progress dialog closes.
                                            baseData = response.data.baseData;
                                            refreshViewBean(response.data.viewData);
                                        }
                                    }
                                }).cancelFreeServiceFee(baseData.orderID);
                            }
                        });
                    } else {
                        ManagerAuthHelper.authorize(getFragmentHost(), null, "vServiceAmtAuth", new AuthCallback() {
                            @Override
                            public void onAuthResult(int resultCode, String message, final UserDBModel userInfo) {
                                if (userInfo == null) {
                                    return;
                                }
                                // The confirmation shows the current `amtService`, for example
                                // "免除服务费金额 ¥12.00?".
                                DialogHelper.showMessageWithCallback(getFragmentHost(), String.format("免除服务费金额 %s?", CurrencyUtils.getCurrencySymbol() + baseData.amtService.toPlainString()), new DialogCallback() {
                                    @Override
                                    public void onClick() {
                                        final Progress progress = ProgressDialogs.showDefault(PayDinnerFragment.this);
                                        ApiProxyFactory.createWithCallback(PayBillApi.class, new SocketCallback<PreparePaySessionResponse>() {

                                            @Override
                                            public void onResult(SocketResponse<PreparePaySessionResponse> response) {
                                                progress.dismissSafely();
                                                if (response.success() && response.data != null) {
                                                    baseData = response.data.baseData;
                                                    refreshViewBean(response.data.viewData);
                                                }
                                            }
                                        }).freeServiceFee(baseData.orderID, userInfo.fsUserId);
                                    }
                                });
                            }
                        });
                    }
                    break;
                case R.id.tv_refresh_paymodel:
                    AppLog.writeLog("收银界面->用户刷新在线支付", baseData.orderID, baseData.tableID, "9003", "");
                    if (refreshPayModelView != null) {
                        // The tag holds the order number stored by `netPayCallback` for a pending
                        // online payment. An empty tag means nothing is pending, so the button is
                        // hidden instead of sending a query.
                        String barCode = (String) refreshPayModelView.getTag(R.id.id_net_third_order);
                        if (TextUtils.isEmpty(barCode)) { //如果第三方订单号为空，将刷新按钮隐藏，否则查询三方支付状态
                            refreshPayModelView.setVisibility(View.GONE);
                        } else {
                            refreshOnlinePayStatus(barCode);
                        }
                    }

                    break;
                default:
                    break;
            }

        }

    };

    private TextView refreshPayModelView;

    /**
     * Must be called before the view is created; `onViewCreated` checks for `baseData` and
     * `bizHelper`. `payLock` becomes `localPushActive`, which makes `onDestroy` release the table
     * lock. The payments in `bean` are appended to `payModels`.
     */
    public void initPayData(PayViewBaseData data, PayViewBean bean, PayTypeGridBuilder bizHelper, boolean payLock, OnItemSelectedListener paymentCallBack) {
        this.bizHelper = bizHelper;
        this.paymentCallback = paymentCallBack;
        this.localPushActive = payLock;
        baseData = data;
        viewBean = bean;
        if (!ListUtils.isNullOrEmpty(bean.payListToShow)) {
            payModels.addAll(bean.payListToShow);
        }
    }

    private PayViewBean viewBean;
    private PayViewBaseData baseData;

    /**
     * Replaces the whole view state after a server reply. `viewBean` is assigned first because
     * `refreshAmounts` reads it. A null bean or an empty `payListToShow` leaves the payment list
     * empty.
     */
    private void refreshViewBean(PayViewBean viewBean) {
        this.viewBean = viewBean;

        payModels.clear();
        if (viewBean != null && !ListUtils.isNullOrEmpty(viewBean.payListToShow)) {
            payModels.addAll(viewBean.payListToShow);
        }
        payTypeAdapter.notifyDataSetChanged();

        refreshAmounts();
    }

    /**
     * Redraws everything that depends on `viewBean` and `baseData`. The keypad is reset to the
     * amount left to pay, so the next payment defaults to the remainder. For example, after paying
     * 70 of 100, the keypad shows 30.
     */
    private void refreshAmounts() {
        keyboardHelper.setAmount(viewBean.amtLeftToPay);
        leftToPayView.setText(CurrencyUtils.getCurrencySymbol() + viewBean.amtLeftToPay);
        changeAmountView.setText(CurrencyUtils.getCurrencySymbol() + viewBean.amtNeedChange);
        if (baseData.hasFee == 1) {
            serviceFeeButton.setVisibility(View.VISIBLE);
            serviceFeeButton.setEnabled(true);
            payAmountView.setText(CurrencyUtils.getCurrencySymbol() + baseData.amtTotalNeedPay.toPlainString());
            // A waived fee shows 0 and a cancel-waiver label. Otherwise the real fee is shown. A
            // fee above zero offers the waiver, and a fee of zero disables the button.
            if (viewBean.freeServiceFee == 1) {
                serviceFeeButton.setText(R.string.pay_cancel_free_service);
                serviceAmountView.setText(CurrencyUtils.getCurrencySymbol() + "0");
            } else {
                serviceAmountView.setText(CurrencyUtils.getCurrencySymbol() + baseData.amtService.toPlainString());
                if (baseData.amtService.compareTo(BigDecimal.ZERO) > 0) {
                    serviceFeeButton.setText(R.string.pay_free_service);
                } else {
                    serviceFeeButton.setEnabled(false);
                }
            }
        } else {
            serviceFeeButton.setVisibility(View.GONE);
        }
        // Runs after the `hasFee` branch, so this visibility takes precedence: in retail mode the
        // button is hidden, and otherwise it is shown.
        if (PosSession.getInstance().isRetailMode()) {
            serviceFeeButton.setVisibility(View.GONE);
        } else {
            serviceFeeButton.setVisibility(View.VISIBLE);
        }
        // Every refresh passes a `CheckoutData` built from `baseData` to `PosDispatcher`.
        unnamed.PosDispatcher.getInstance().dispatchPayment(unnamed.CheckoutData.fromPay(baseData));
    }

    /**
     * Checkout needs `amtLeftToPay` to be exactly zero. If change is due and `isOverPay` isn't 0,
     * the cashier must confirm before `doPay`. For example, 0 left with 5 in change and
     * `isOverPay` 1 opens the dialog, while 0.50 left shows "账单尚未支付完成".
     */
    private void finishPayment() {
        if (viewBean.amtLeftToPay.compareTo(BigDecimal.ZERO) == 0) {
            if (viewBean.amtNeedChange.compareTo(BigDecimal.ZERO) != 0) {
                if (viewBean.isOverPay == 0) {
                    doPay();
                } else {
                    //超额收款，溢收找零
                    DialogHelper.showTitledMessageWithTwoCallbacks(this, "当前支付金额大于账单金额，如继续结账便将多出金额计为“调账找零”。", "继续结账", "返回调整账单", new DialogCallback() {
                        @Override
                        public void onClick() {
                            AppLog.writeLog("收银界面->溢收找零窗口 点击返回调整账单", baseData.orderID, baseData.tableID, "9006", "");
                        }
                    }, new DialogCallback() {
                        @Override
                        public void onClick() {
                            AppLog.writeLog("收银界面->溢收找零窗口 点击继续结账 " + baseData.orderID, baseData.orderID, baseData.tableID, "9007", "");
                            doPay();
                        }
                    });
                }
            } else {
                doPay();
            }
        } else {
            ToastUtils.showToast("账单尚未支付完成");
        }
    }

    /**
     * Pays from the member balance. If the server asks for a member password, a dialog collects it
     * and calls this method again with the same `point`.
     */
    public void submitPayment(final BigDecimal point, String password) {
        Progress progress = ProgressDialogs.showWithMessage(this, "正在进行抵扣");
        ApiProxyFactory.createWithCallback(PayBillApi.class, new SocketCallback<PayResultResponse>() {
            @Override
            public void onResult(SocketResponse<PayResultResponse> response) {
                progress.dismissSafely();
                if (response.data != null) {
                    // The returned `thirdPayOrderID` is kept in `thirdPayProcessor.memberCardNo`
                    // and sent back as that argument on the password retry below. A first call
                    // with "" that needs a password sends this value on the second call.
                    thirdPayProcessor.memberCardNo = response.data.thirdPayOrderID;
                }
                if (response.success()) {
                    // On success, `response.data` is dereferenced without a null check.
                    if (response.data.needMemberPwd) {
                        MemberInputPasswordDialog memberInputPasswordDialog = new MemberInputPasswordDialog();
                        memberInputPasswordDialog.setCallback(new PasswordCallback() {
                            @Override
                            public void onPasswordEntered(final String password) {
                                submitPayment(point, password);
                            }
                        });
                        memberInputPasswordDialog.show(getSafeFragmentManager(), "MemberInputPasswordDialog");
                    } else {
                        // The carried value is cleared once the payment no longer needs a
                        // password, so the next balance payment starts fresh.
                        thirdPayProcessor.memberCardNo = "";
                        payResultCallback.onResult(response);
                    }
                } else {
                    payResultCallback.onResult(response);
                }
            }
        }).payMemberBalance(baseData.orderID, thirdPayProcessor.memberCardNo, point, password);
    }

    /**
     * Asks the server again about a pending online payment identified by `payParam`. A successful
     * reply passes the server's `thirdPayStatus` on. A failure is reported as status 2, which
     * keeps the refresh button visible with the order number, so the cashier can retry.
     */
    private void refreshOnlinePayStatus(final String payParam) {
        AppLog.writeLog("收银界面->刷新在线支付方式，payNetOtderNo = " + baseData.billNO + "; barCode = " + payParam, baseData.orderID, baseData.tableID, "9003", "");

        Progress progress = ProgressDialogs.showWithMessage(this, "查询中");
        ApiProxyFactory.createWithCallback(PayBillApi.class, new SocketCallback<PayResultResponse>() {
            @Override
            public void onResult(SocketResponse<PayResultResponse> response) {
                progress.dismissSafely();
                if (response.success()) {
                    netPayCallback.onResponse(response.data.thirdPayStatus, response.message, response.data.thirdPayOrderID, response);
                } else {
                    netPayCallback.onResponse(2, response.message, response.data == null ? null : response.data.thirdPayOrderID, response);
                }
            }
        }).reSearchPay(baseData.orderID, payParam);
    }

    /**
     * Handles a tap on a payment type in the grid. The amount comes from the keypad, and each
     * payment family then takes its own path. Every server reply ends in `payResultCallback`,
     * apart from online payments, which go through `payHelper` and `netPayCallback`.
     */
    private ValueCallback<PayOriginModel> payTypeCallback = new ValueCallback<PayOriginModel>() {
        @Override
        public void onResult(PayOriginModel value) {
            if (!ClickThrottle.checkInterval() || value == null) {
                return;
            }
            //选择支付方式
            BigDecimal payAmount = keyboardHelper.getAmount();

            UserDBModel user = PosSession.getInstance().currentUser;
            // `currentUser` is dereferenced, so a user must be logged in. The operator's id and
            // name are recorded on the new payment.
            PayModel payModel = new PayModel(user.fsUserId, user.fsUserName);
            payModel.data = value;
            payModel.payAmount = payAmount;

            // 过滤待支付金额为0的情况
            if (viewBean.amtLeftToPay.compareTo(BigDecimal.ZERO) == 0) {
                ToastUtils.showToast("待支付金额为0");
                return;
            }

            // 选中的是否是已经存在的唯一支付方式
            String result = PayTypeChecker.checkUniquePayConflict(viewBean.payListToShow, value);
            // A non-empty result is the message explaining the conflict, and the selection is
            // dropped.
            if (!TextUtils.isEmpty(result)) {
                ToastUtils.showToast(result);
                return;
            }

            String note = "选择支付方式 [" + value.payName + "," + value.payTypeID + "],金额：" + payModel.payAmount.toString();
            AppLog.writeLog("收银界面->" + note, baseData.orderID, baseData.tableID, "9000", "");
            if (PayTypeChecker.isNetPay(value)) {
                // Online payments always cover the whole remainder. The keypad is also set to that
                // amount, so the screen matches what is being charged.
                payModel.payAmount = viewBean.amtLeftToPay;//只能全部支付，默认带出剩余待支付
                keyboardHelper.setAmount(viewBean.amtLeftToPay);
                payHelper.startNetPay(baseData, viewBean, payModel, netPayCallback);
            } else if (PayTypeChecker.isMemberPoint(payModel.data)) {
                // Points are used only when the processor confirms the member coupons allow it;
                // otherwise the tap does nothing here.
                if (thirdPayProcessor.validateMemberCouponUnused(viewBean)) {
                    ProgressDialogs.showProgress(PayDinnerFragment.this, "正在查询");
                    ApiProxyFactory.createWithCallback(PayBillApi.class, payResultCallback).payMemberPoint(baseData.orderID, payAmount);
                }
            } else if (PayTypeChecker.isMemberRechargeTicket(payModel.data)) {
                // 会员充值券
                thirdPayProcessor.memberPayView = memberTicketCallback;
                // Unlike `refreshMemberInfo`, this query gets `true` and this same callback as its
                // last two arguments.
                thirdPayProcessor.queryMemberTicket(baseData, viewBean, true, payTypeCallback);
            } else if (PayTypeChecker.isMemberTicket(payModel.data)) {
                // 会员消费券
                thirdPayProcessor.memberPayView = memberTicketCallback;
                // 检查是否添加了相同类型的会员消费券
                String conflic = PayTypeChecker.checkMemberTicketConflict(viewBean.payListToShow);
                if (!TextUtils.isEmpty(conflic)) {
                    ToastUtils.showToast(conflic);
                } else {
                    ProgressDialogs.showProgress(PayDinnerFragment.this, "正在处理券");
                    ApiProxyFactory.createWithCallback(PayBillApi.class, payResultCallback).payMemberTicket(baseData.orderID, value);
                }
            } else if (PayTypeChecker.isMemberBalance(payModel.data)) {
                /*
                 * 会员余额
                 */
                if (payAmount.compareTo(BigDecimal.ZERO) <= 0) {
                    ToastUtils.showToast("请输入支付金额");
                    return;
                }

                thirdPayProcessor.memberPayView = memberTicketCallback;
                // Starts the balance payment with an empty password; `submitPayment` asks for one
                // if the server requires it.
                submitPayment(payAmount, "");

            } else if (PayTypeChecker.isCreditAccount(value)) {
                // A credit-account charge is capped at the remainder. For example, 120 typed with
                // 100 left charges 100. The cashier then picks the account in `showHungInfo`.
                if (payAmount.compareTo(viewBean.amtLeftToPay) > 0) {
                    // 如果收款金额 > 待支付余额，默认将payAmount 改为 待支付余额
                    payModel.payAmount = viewBean.amtLeftToPay;
                }
                bizProcessor.showHungInfo(payModel.payAmount, new ValueCallback<CreditaccountDBModel>() {
                    @Override
                    public void onResult(CreditaccountDBModel modelSelected) {
                        String msg = "正在扣减挂帐额度";
                        ProgressDialogs.showProgress(PayDinnerFragment.this, msg);
                        ApiProxyFactory.createWithCallback(PayBillApi.class, payResultCallback).payHung(baseData.orderID, modelSelected.fsCreditAccountId, payModel.payAmount);
                    }
                });
            } else if (PayTypeChecker.isGroupTicket(value)) {
                // A non-empty result blocks adding another group ticket. Otherwise the ticket is
                // looked up before it is used.
                String conflict = PayTypeChecker.checkGroupTicketConflict(viewBean.payListToShow);
                if (!TextUtils.isEmpty(conflict)) {
                    ToastUtils.showToast(conflict);
                } else {
                    // 查询团购券的详细情况
                    showGroupTicketQuery(value);
                }
            } else {
                // All other types need a positive keypad amount and are sent with `selectPayType`.
                if (payAmount.compareTo(BigDecimal.ZERO) <= 0) {
                    ToastUtils.showToast("请输入支付金额");
                    return;
                }
                ProgressDialogs.showProgress(PayDinnerFragment.this, "处理中");
                ApiProxyFactory.createWithCallback(PayBillApi.class, payResultCallback).selectPayType(viewBean.orderID, value, payAmount);
            }
        }
    };

    /**
     * The ticket found by the query dialog is stored on the same `PayOriginModel` before
     * `useGroupTicket` reads it.
     */
    private void showGroupTicketQuery(PayOriginModel originModel) {
        GroupTicketQueryDialogFragment dialogFragment = GroupTicketQueryDialogFragment.newInstance(originModel);
        dialogFragment.setCallback(new GroupTicketQueryDialogFragment.OnTicketQueryListener() {
            @Override
            public void onTicketQueried(GroupTicket ticket) {
                originModel.groupTicket = ticket;
                useGroupTicket(originModel);
            }
        });
        DialogHelper.showFragment(this, dialogFragment, "");
    }

    private void useGroupTicket(final PayOriginModel payOriginModel) {
        // When `has_groupon` is 1, the fast-use dialog handles the redemption and passes its reply
        // on. Otherwise the cashier confirms a single voucher, and `payGroupTicket` is sent with a
        // count of 1.
        if (payOriginModel.groupTicket.has_groupon == 1) {
            FastUseGroupTicketDialogFragment dialogFragment = FastUseGroupTicketDialogFragment.newInstance(payOriginModel, baseData.orderID);
            dialogFragment.setResultListener(new FastUseGroupTicketDialogFragment.OnUseResultListener() {
                @Override
                public void onResult(SocketResponse<PayResultResponse> response) {
                    payResultCallback.onResult(response);
                }
            });

            DialogHelper.showFragment(this, dialogFragment, "FastUseGroupTicketDialogFragment");
        } else {
            DialogHelper.showTitledMessageWithTwoCallbacks(this,
                    "请确认使用1张代金券?",
                    getStringRes(R.string.cacel),
                    getStringRes(R.string.setting_sure_refunds),
                    new DialogCallback() {
                        @Override
                        public void onClick() {
                            ApiProxyFactory.createWithCallback(PayBillApi.class, new SocketCallback<PayResultResponse>() {
                                @Override
                                public void onResult(SocketResponse<PayResultResponse> response) {
                                    payResultCallback.onResult(response);
                                }
                            }).payGroupTicket(baseData.orderID, payOriginModel, 1);
                        }
                    }, null
            );
        }
    }

    /**
     * Receives member balance and ticket results from `thirdPayProcessor` and passes them to
     * `bizHelper`. A call that arrives on another thread is posted to the main looper and runs
     * this method again there, because the grid views may only be changed on the main thread.
     */
    private MemberPayCallback memberTicketCallback = new MemberPayCallback() {
        @Override
        public void onBalanceChanged(final boolean usable, final BigDecimal point) {
            if (bizHelper == null)
                return;
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(() -> onBalanceChanged(usable, point));
            } else {
                bizHelper.refreshCreditBalance(point);
            }
        }

        @Override
        public void onTicketLoaded(final GetPayMemberTicketResponse ticketResponse) {
            if (bizHelper == null)
                return;
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(() -> onTicketLoaded(ticketResponse));
            } else {
                bizHelper.refreshMemberScore(ticketResponse);
            }
        }
    };

    /**
     * The single handler for payment replies: selecting, finishing, points, tickets, credit
     * accounts, group tickets and successful online payments. It closes the progress dialog first,
     * then either closes the screen, rebuilds it from `payData`, or reports the error.
     */
    private SocketCallback<PayResultResponse> payResultCallback = new SocketCallback<PayResultResponse>() {

        @Override
        public void onResult(SocketResponse<PayResultResponse> response) {
            ProgressDialogs.dismiss(PayDinnerFragment.this);
            if (response.success()) {
                // When payment is finished the host gets item 0, pending print tasks are printed,
                // the customer display goes back to idle and the fragment closes.
                if (response.data.payFinished) {
                    if (paymentCallback != null) {
                        paymentCallback.onItemSelected(0);
                    }
                    if (!ListUtils.isNullOrEmpty(response.data.printTaskIds)) {
                        PrintTaskSync.printTasks(response.data.printTaskIds, PosSession.getInstance().hostGuid);
                    }
                    unnamed.PosDispatcher.getInstance().showIdleScreen();
                    dismissSelf();
                } else {
                    refreshViewBean(response.data.payData);
                }
            } else if (response.expiredOrder()) {
                // When the order has changed on the server, the screen can't continue. The dialog
                // sends the app to the main page with `main/jump` and 0, then closes this
                // fragment.
                DialogHelper.showSingleTitledButton(PayDinnerFragment.this, "该订单信息已发生变化，请重新操作", "", "好的", new DialogCallback() {
                    @Override
                    public void onClick() {
                        // 返回主页
                        DrivenBus.call("main/jump", 0);
                        dismissSelf();
                    }
                });
            } else {
                ToastUtils.showToast(response.message);
                // Even on failure, the server may send fresh payment data, and it is applied so
                // the screen matches the server.
                if (response.data != null && response.data.payData != null) {
                    refreshViewBean(response.data.payData);
                }
            }
        }
    };
    /**
     * Updates the refresh button from an online-payment status. Status 0 clears the stored order
     * number and forwards the reply to `payResultCallback`. Status 1 only clears it. Status 2
     * shows the refresh button and stores `thirdOrderNo` for `buttonClickListener`. Any other
     * value changes nothing.
     */
    private PayResultCallback netPayCallback = new PayResultCallback() {

        @Override
        public void onResponse(int payStatus, String message, final String thirdOrderNo, SocketResponse<PayResultResponse> payResponse) {

            if (payStatus == 0) {
                refreshPayModelView.setVisibility(View.GONE);
                refreshPayModelView.setTag(R.id.id_net_third_order, "");
                payResultCallback.onResult(payResponse);
            } else if (payStatus == 1) {
                refreshPayModelView.setVisibility(View.GONE);
                refreshPayModelView.setTag(R.id.id_net_third_order, "");
            } else if (payStatus == 2) {
                refreshPayModelView.setVisibility(View.VISIBLE);
                refreshPayModelView.setTag(R.id.id_net_third_order, thirdOrderNo);
            }
        }

    };


    @Override
    public boolean onBackPressed() {
        AppLog.writeLog("收银界面->用户点击硬件返回", baseData.orderID, baseData.tableID, "9001", "");
        confirmExit();
        return true;
    }


    private void confirmExit() {
        // Only the second callback leaves the screen; the first does nothing.
        DialogHelper.showTitledMessageWithTwoCallbacks(this, "尚未完成结账,确定离开吗?", "离开", "继续结账", new DialogCallback() {
            @Override
            public void onClick() {
            }
        }, new DialogCallback() {
            @Override
            public void onClick() {
                exitPayment();
            }
        });
    }

    /**
     * Tells the host with item 1, which tells it apart from the item 0 sent on a finished payment,
     * and then closes the fragment.
     */
    protected void exitPayment() {
        if (paymentCallback != null) {
            paymentCallback.onItemSelected(1);
        }
        dismissSelf();
    }

    private void doPay() {
        // 结账
        ProgressDialogs.showProgress(PayDinnerFragment.this, "正在支付");
        // The reply goes to `payResultCallback`; a reply with `payFinished` closes the screen.
        ApiProxyFactory.createWithCallback(PayBillApi.class, payResultCallback).finishPay(baseData.orderID);
    }

    /**
     * Comes from `payLock` in `initPayData`. When it is true, `onDestroy` releases the table lock
     * held for this host.
     */
    private boolean localPushActive = false;

    @Override
    public void onDestroy() {
        // Unregisters before `super.onDestroy()`, matching the `register` call in `onCreateView`.
        // The table is unlocked after `super` returns.
        if (bizProcessor != null) {
            bizProcessor.unregister();
        }
        super.onDestroy();
        if (localPushActive) {
            LocalPushBusiness.unlockTableByHost(PosSession.getInstance().hostGuid);
        }
    }

    private void confirmDeletePayModel(final PayModel model) {
        // Payments taken on a smart-pay POS show a warning that the refund must be confirmed on
        // that terminal. Other payments show a warning that online payments are refunded
        // automatically. Both dialogs call `voidPayModel` from one of their callbacks.
        if (model.readSmarPayPos()) {
            DialogHelper.showFullDialogWithTwoCallbacks(PayDinnerFragment.this, "确定删除这一笔支付记录?",
                    "删除该笔付款记录后，需在收款pos机上确认退款！",
                    "放弃", "继续删除", new DialogCallback() {
                        @Override
                        public void onClick() {
                            voidPayModel(model);
                        }
                    }, new DialogCallback() {
                        @Override
                        public void onClick() {

                        }
                    });
            return;
        }
        DialogHelper.showFullDialogWithTwoCallbacks(PayDinnerFragment.this, "确定删除这一笔支付记录?",
                "该笔若为线上支付(支付宝、微信支付)，将自动退款给顾客",
                "确认删除", "点错了", new DialogCallback() {
                    @Override
                    public void onClick() {
                        //放弃
                    }
                }, new DialogCallback() {
                    @Override
                    public void onClick() {
                        voidPayModel(model);
                    }
                });
    }

    /**
     * Voids one payment by its `seq`. On success it refreshes what depended on that payment,
     * prints any returned tasks and rebuilds the view state. On failure the server's message is
     * shown and the screen is left as it was.
     */
    private void voidPayModel(final PayModel model) {
        Progress progress = ProgressDialogs.showProgress(PayDinnerFragment.this, "处理中");
        ApiProxyFactory.createWithCallback(PayBillApi.class, new SocketCallback<PayVoidResponse>() {
            @Override
            public void onResult(SocketResponse<PayVoidResponse> response) {
                progress.dismissSafely();
                if (response.success()) {
                    if (model.readRapid()) {
                        refreshRewardInfo();
                    }
                    // Voiding a balance payment changes the member's balance, so the card is
                    // queried again.
                    if (PayTypeChecker.isMemberBalance(model.data)) {
                        thirdPayProcessor.queryMemberCard(baseData.memberCardNo);
                    }
                    if (!ListUtils.isNullOrEmpty(response.data.printTaskIds)) {
                        PrintTaskSync.printTasks(response.data.printTaskIds, PosSession.getInstance().hostGuid);
                    }

                    // Must come before the ticket query below, because `queryMemberTicket`
                    // receives `viewBean`, and this call replaces it with the state after the
                    // void.
                    refreshViewBean(response.data.payViewBean);

                    if (PayTypeChecker.isMemberTicket(model.data) || PayTypeChecker.isMemberPoint(model.data)) {
                        thirdPayProcessor.queryMemberTicket(baseData, viewBean, false, null);
                    }
                } else {
                    ToastUtils.showToast(response.message);
                }
            }
        }).voidPay(baseData.orderID, model.seq);
    }

    @Override
    public void onClick(View v) {

    }

    // 屏幕高宽比在0.7~0.75之间时，固定列表宽度
    private void adjustLayoutWidth(View rightView) {
        double ratio = DimenUtil.screenHeight / (DimenUtil.screenWidth * 1.0);
        if (ratio <= 0.75 && ratio >= 0.7) {
            ViewGroup.LayoutParams params = rightView.getLayoutParams();
            params.width = DimenUtil.dpToPx(AppContext.getContext(), 300.0F);
            rightView.setLayoutParams(params);
        }
    }
}

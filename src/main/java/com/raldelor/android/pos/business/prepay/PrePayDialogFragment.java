/*
 * Shows the pre-payment screen for an order: a numeric keypad builds an amount, a grid of pay
 * methods starts a pre-payment for that amount, and a list of recorded payments lets the user
 * refund each one. The fragment is the view of PrePayPresenterImpl, and every server call goes
 * through that presenter. The presenter reports back through updateLists, showProgress,
 * hideProgress and startPayment. The hosting activity and the order must be set through the
 * chained setters before the view is created, because view setup and the click handlers read them.
 * Online payments continue in NetPayLauncher, whose result callback either reloads the lists or
 * keeps a third-party order id for a manual status query.
 */
package com.raldelor.android.pos.business.prepay;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.OverHomeFragment;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.pay.view.PayTypeGridBuilder;
import com.raldelor.android.pos.business.pay.view.netpay.NetPayLauncher;
import com.raldelor.android.pos.business.pay.view.netpay.PayResultCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.pay.PayResultResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.pay.PayModel;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.android.pos.widget.NumberKeyboard;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiProxyFactory;
import unnamed.AppLog;
import unnamed.AuthCallback;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.ClickThrottle;
import unnamed.CommonUtils;
import unnamed.CurrencyUtils;
import unnamed.DishOrderSession;
import unnamed.ListUtils;
import unnamed.Logger;
import unnamed.ManagerAuthHelper;
import unnamed.MoneyFormatter;
import unnamed.NumberKeyboardKeys;
import unnamed.PayBillApi;
import unnamed.PayTypeUtil;
import unnamed.RapidPayUtils;
import unnamed.SocketCallback;
import unnamed.ToastUtils;
import unnamed.ViewUtils;

public class PrePayDialogFragment extends OverHomeFragment implements PrePayContract.PrePayView {
    public static final String TAG = PrePayDialogFragment.class.getSimpleName();
    public BaseActivity2 activity;
    /**
     * Assigned through setPresenter when newInstance builds PrePayPresenterImpl; every click that
     * needs the server delegates to it.
     */
    private PrePayContract.PrePayPresenter presenter;
    private DishOrderSession orderInfo;
    private List<PayOriginModel> payMethods = new ArrayList<>();
    private List<PayModel> payedModels = new ArrayList<>();
    /**
     * Keypad text of the amount to pay; empty means nothing has been entered, and it is reset to
     * empty after every list refresh.
     */
    private String inputAmount = "";
    /**
     * The single dialog shared by showProgress and hideProgress; it is null while no dialog is
     * shown.
     */
    private Progress progress;

    private ImageView cancelView;
    private TextView refreshView;
    private TextView amountView;
    private NumberKeyboard keyboard;
    private RecyclerView payMethodList;
    private RecyclerView payedList;
    private Button openCashBoxButton;
    private Button saveButton;
    private BaseRecyclerAdapter<PayOriginModel> payMethodAdapter;
    private BaseRecyclerAdapter<PayModel> payedAdapter;


    /**
     * The presenter's constructor calls setPresenter on this fragment, so the returned fragment is
     * already wired to it.
     */
    public static PrePayDialogFragment newInstance() {
        PrePayDialogFragment fragment = new PrePayDialogFragment();
        new PrePayPresenterImpl(fragment);
        return fragment;
    }

    public PrePayDialogFragment setActivity(BaseActivity2 parent) {
        this.activity = parent;
        return this;
    }

    public PrePayDialogFragment setOrderInfo(DishOrderSession orderInfo) {
        this.orderInfo = orderInfo;
        return this;
    }

    /**
     * Keeps the given list object itself; updateLists later clears and refills this same list in
     * place.
     */
    public PrePayDialogFragment setPayOrigins(List<PayOriginModel> origins) {
        this.payMethods = origins;
        return this;
    }

    public PrePayDialogFragment setPayedModels(List<PayModel> payedModels) {
        this.payedModels = payedModels;
        return this;
    }

    @Override
    public void setPresenter(PrePayContract.PrePayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public BaseActivity getHostActivity() {
        // Requires setActivity to have been called first, since activity is read without a null
        // check.
        return activity.getBaseActivity();
    }

    @Override
    public void showProgress(String msg) {
        // The first call opens the dialog, and later calls while it is open only change its text,
        // so back-to-back loads share one dialog.
        if (progress == null) {
            progress = ProgressDialogs.showForActivity(getHostActivity(), msg);
        } else {
            progress.setTipText(msg);
        }
    }

    @Override
    public void hideProgress() {
        if (progress != null) {
            progress.dismissSafely();
            // The field is cleared so the next showProgress opens a new dialog instead of
            // retitling one that was dismissed.
            progress = null;
        }
    }

    @Override
    public void updateLists(List<PayOriginModel> methods, List<PayModel> payedList) {
        // Both lists are refilled in place and rebound to their adapters.
        payMethods.clear();
        payMethods.addAll(methods);
        payMethodAdapter.setItems(payMethods);
        payMethodAdapter.refreshData();

        payedModels.clear();
        payedModels.addAll(payedList);
        payedAdapter.setItems(payedModels);
        payedAdapter.refreshData();

        // The typed amount is cleared after each refresh, so the next payment needs a newly
        // entered amount.
        inputAmount = "";
        amountView.setText(inputAmount);
    }

    @Override
    public void startPayment(String tableId, String orderId, PayOriginModel origin, BigDecimal amount) {
        // Builds a local pre-pay record for the current user with the chosen origin and amount,
        // and calls writePrePay on it before the net-pay screen opens.
        PayModel payModel = new PayModel(PosSession.getInstance().currentUser.fsUserId, PosSession.getInstance().currentUser.fsUserName);
        payModel.data = origin;
        payModel.payAmount = amount;
        payModel.writePrePay();

        // A flag is added for each of these two pay type IDs only when the current pay methods
        // contain it, so the map may be empty.
        ArrayMap<String, Boolean> showPrint = new ArrayMap<String, Boolean>();
        if (findPayOrigin("18002") != null) {
            showPrint.put("18002", true);
        }
        if (findPayOrigin("18001") != null) {
            showPrint.put("18001", true);
        }

        String payTypeID = payModel != null && payModel.data != null
                ? payModel.data.payTypeID
                : null;
        // The outcome of the net-pay screen comes back through netPayCallback.
        NetPayLauncher.showNetPayWithFlag(activity, payTypeID, showPrint, tableId, orderId, amount, true, netPayCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_pre_pay, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // The views must be bound first, because initRecyclerViews attaches its adapters to the
        // RecyclerViews found in bindViews.
        initRecyclerViews();
    }

    private void bindViews(View view) {
        cancelView = (ImageView) view.findViewById(R.id.iv_prepay_cancel);
        cancelView.setOnClickListener(buttonClickListener);

        amountView = (TextView) view.findViewById(R.id.tv_prepay_amount);
        keyboard = (NumberKeyboard) view.findViewById(R.id.board_prepay_key_input);
        keyboard.setItemLayoutId(R.layout.view_cross_pay_key_item);
        // Each key edits inputAmount, and the label is rewritten afterwards. A key type not listed
        // in the switch leaves the text unchanged.
        keyboard.setItems(NumberKeyboardKeys.getDecimalKeys(), key -> {
            switch (key.type) {
                case 4:
                    // Clears the whole entry.
                    inputAmount = "";
                    break;
                case 1:
                    // A lone 0 is dropped before the new digit is appended, so typing 0 and then 5
                    // gives 5 rather than 05.
                    if (TextUtils.equals(inputAmount, "0")) {
                        inputAmount = "";
                    }
                    // A result that CommonUtils.isValidPrice rejects is discarded, and the
                    // previous entry is kept.
                    if (CommonUtils.isValidPrice(inputAmount + key.value)) {
                        inputAmount = inputAmount + key.value;
                    }
                    break;
                case 5:
                    // Appended without the leading-zero reset, so a 0 that is already typed stays
                    // in front.
                    if (CommonUtils.isValidPrice(inputAmount + key.value)) {
                        inputAmount = inputAmount + key.value;
                    }
                    break;
            }

            amountView.setText(inputAmount);
        });
        keyboard.refresh();

        payMethodList = (RecyclerView) view.findViewById(R.id.rv_prepay_pay_method);
        payedList = (RecyclerView) view.findViewById(R.id.rv_prepay_payed);
        openCashBoxButton = (Button) view.findViewById(R.id.btn_prepay_open_cash_box);
        openCashBoxButton.setOnClickListener(buttonClickListener);
        saveButton = (Button) view.findViewById(R.id.btn_prepay_save);
        saveButton.setOnClickListener(buttonClickListener);

        refreshView = (TextView)view.findViewById(R.id.tv_refresh_paymodel);
        refreshView.setOnClickListener(buttonClickListener);
    }

    private void initRecyclerViews() {
        payMethodAdapter = new BaseRecyclerAdapter<PayOriginModel>(activity.getActivityContext(), R.layout.prepay_type_item) {
            @Override
            public boolean onItemClick(View itemView, PayOriginModel item, int position) {
                // Nothing happens, not even the amount check, when ClickThrottle.checkInterval
                // returns false.
                if (ClickThrottle.checkInterval()) {
                    if (TextUtils.isEmpty(inputAmount)) {
                        ToastUtils.showToast("请输入支付金额");
                    } else {
                        try {
                            // Text that BigDecimal cannot parse is only logged. Zero and negative
                            // amounts are rejected later, in presenter.pay.
                            BigDecimal amount = new BigDecimal(inputAmount);
                            AppLog.writeSimpleLog(
                                    "预付金 -> 选择支付方式[" + item.payName + "], 金额: " + amount.toPlainString(),
                                    "17001");
                            presenter.pay(orderInfo, item, amount);
                        } catch (Exception e) {
                            Logger.logError(e);
                        }
                    }
                }
                return false;
            }

            @Override
            public void onBindItem(BaseViewHolder holder, PayOriginModel item, int position) {
                if (item != null) {
                    TextView name = (TextView) holder.findView(R.id.pay_type_str);
                    ImageView bg = (ImageView) holder.findView(R.id.pay_type_bg);
                    name.setText(item.payName);
                    name.setTextColor(PayTypeGridBuilder.createTextColor(item.color));
                    // A resource id of zero or below means there is no icon, so the image view is
                    // hidden.
                    int imageBg = RapidPayUtils.getPayIconRes(item);

                    if (imageBg > 0) {
                        bg.setImageResource(imageBg);
                        bg.setVisibility(View.VISIBLE);
                    } else {
                        bg.setVisibility(View.GONE);
                    }

                    ViewUtils.setBackground(holder.getItemRoot(), PayTypeGridBuilder.createButtonBackground(item.color));
                }
            }
        };

        payMethodList.setLayoutManager(new GridLayoutManager(activity.getActivityContext(), 2));
        payMethodList.setAdapter(payMethodAdapter);
        payMethodAdapter.setItems(payMethods);
        payMethodAdapter.refreshData();

        payedAdapter = new BaseRecyclerAdapter<PayModel>(activity.getActivityContext(), R.layout.item_prepay_selected) {
            // One listener serves every row; it reads the row's PayModel back from the view tag
            // that onBindItem sets.
            private View.OnClickListener cancelClickListener = view -> {
                if (ClickThrottle.checkInterval()) {
                    final PayModel item = (PayModel) view.getTag(R.id.id_pay_type);
                    if (item != null) {
                        // A payment that is neither order-cut nor online is refunded at once. Any
                        // other payment first goes through manager authorization under
                        // vPaymentRefundAuth and then the confirmation dialog.
                        if (!item.readOrderCut() && !PayTypeUtil.isOnlinePayment(item)) {
                            AppLog.writeSimpleLog(
                                    "预付金 -> 用户选择退款[" + item.data.payName + "], seq: " + item.seq,
                                    "17002");
                            presenter.refundPayment(orderInfo.getTempTableId(), orderInfo.getOrderId(), item.seq);
                        } else {
                            ManagerAuthHelper.checkPermission(getBaseActivity(), PosSession.getInstance().currentUser, "vPaymentRefundAuth", new AuthCallback() { @Override public void onAuthResult(int code, String msg, UserDBModel managerUserModel) { confirmDelete(item); }});
                        }
                    }
                }
            };

            @Override
            public boolean onItemClick(View itemView, PayModel item, int position) {
                return false;
            }

            @Override
            public void onBindItem(BaseViewHolder holder, PayModel item, int position) {
                // Rows without an origin are left unbound.
                if (item != null && item.data != null) {
                    holder.setText(R.id.select_pay_amount, CurrencyUtils.getCurrencySymbol() + MoneyFormatter.toMoneyString(item.payAmount));

                    if (PayTypeUtil.shouldShowNote(item.data)) {
                        holder.setText(R.id.select_pay_type, item.data.payName + " " + item.showNote);
                    } else {
                        holder.setText(R.id.select_pay_type, item.data.payName);
                    }

                    holder.findView(R.id.select_pay_cancel_container).setVisibility(View.VISIBLE);
                    // Online payments show the online cancel icon instead of the plain one, and
                    // other non-cash rows show the plain one. Cash rows leave both icons as they
                    // are.
                    if (PayTypeUtil.isCashPayment(item)) {
                        holder.findView(R.id.select_pay_cancel_container).setVisibility(View.VISIBLE);
                    } else {
                        if (PayTypeUtil.isOnlinePayment(item)) {
                            holder.findView(R.id.select_pay_cancel).setVisibility(View.GONE);
                            holder.findView(R.id.select_pay_online_cancel).setVisibility(View.VISIBLE);
                        } else {
                            holder.findView(R.id.select_pay_cancel).setVisibility(View.VISIBLE);
                            holder.findView(R.id.select_pay_online_cancel).setVisibility(View.GONE);
                        }
                    }

                    holder.findView(R.id.select_pay_cancel_container).setOnClickListener(cancelClickListener);
                    // The tag carries this row's payment to cancelClickListener.
                    holder.findView(R.id.select_pay_cancel_container).setTag(R.id.id_pay_type, item);
                }
            }
        };

        payedList.setLayoutManager(new LinearLayoutManager(activity.getActivityContext()));
        payedList.setAdapter(payedAdapter);
        payedAdapter.setItems(payedModels);
        payedAdapter.refreshData();
    }

    /**
     * All buttons share this listener, so they share one throttle check.
     */
    private View.OnClickListener buttonClickListener = view -> {
        if (ClickThrottle.checkInterval()) {
            switch (view.getId()) {
                case R.id.iv_prepay_cancel:
                case R.id.btn_prepay_save:
                    // Cancel and save both only dismiss the fragment; neither sends a request.
                    dismissSelf();
                    break;
                case R.id.tv_refresh_paymodel:
                    AppLog.writeLog("收银界面->用户刷新在线支付",
                            orderInfo.getOrderId(), orderInfo.getTempTableId(), "9003", "");
                    if (refreshView != null) {
                        // The tag holds the third-party order id stored by netPayCallback. When it
                        // is empty there is nothing to query, so the button hides itself.
                        String seq = (String)refreshView.getTag(R.id.id_net_third_order);
                        if (TextUtils.isEmpty(seq)) {
                            refreshView.setVisibility(View.GONE);
                        } else {
                            queryThirdPayStatus(seq);
                        }
                    }
                    break;
                case R.id.btn_prepay_open_cash_box:
                    presenter.openCashBox(this);
                    break;
                default:
                    break;
            }
        }
    };

    // 状态2时保留第三方订单号并显示刷新按钮，供手动查询支付结果
    private PayResultCallback netPayCallback = (payStatus, failedMessage, thirdPayOrderID, response) -> {
        // Status 0 reloads the lists and totals, sends any seqList from the response to
        // deletePayments, and clears the stored third-party id.
        if (payStatus == 0) {
            presenter.loadPrePayData(orderInfo.getTempTableId(), orderInfo.getOrderId());
            // The response is read only in this branch; statuses 1 and 2 never touch it.
            if (!ListUtils.isNullOrEmpty(response.data.seqList)) {
                presenter.deletePayments(orderInfo.getTempTableId(), orderInfo.getOrderId(), response.data.seqList);
            }
            refreshView.setVisibility(View.GONE);
            refreshView.setTag(R.id.id_net_third_order, "");
        } else if (payStatus == 1) {
            refreshView.setVisibility(View.GONE);
            refreshView.setTag(R.id.id_net_third_order, "");
        } else if (payStatus == 2) {
            refreshView.setVisibility(View.VISIBLE);
            refreshView.setTag(R.id.id_net_third_order, thirdPayOrderID);
        }
    };

    /**
     * Linear scan that returns the first method with a matching pay type ID, or null when nothing
     * matches or the list is null or empty.
     */
    public PayOriginModel findPayOrigin(String payTypeID) {
        PayOriginModel payOrigin = null;
        if (!ListUtils.isNullOrEmpty(payMethods)) {
            for (PayOriginModel model : payMethods) {
                if (model != null && TextUtils.equals(model.payTypeID, payTypeID)) {
                    payOrigin = model;
                    break;
                }
            }
        }
        return payOrigin;
    }

    private void confirmDelete(PayModel model) {
        // Both dialogs call presenter.refundPayment for this seq from one of their two callbacks;
        // readSmarPayPos only chooses which warning text is shown.
        if (model.readSmarPayPos()) {
            //需要pos端退款
            DialogHelper.showFullDialogWithTwoCallbacks(
                    this,
                    "确定删除这一笔支付记录?",
                    "删除该笔付款记录后，需在收款pos机上确认退款！",
                    "放弃",
                    "继续删除",
                    () -> {
                        presenter.refundPayment(orderInfo.getTempTableId(), orderInfo.getOrderId(), model.seq);
                    },
                    () -> {

                    });
        } else {
            //不需要pos端退款
            DialogHelper.showFullDialogWithTwoCallbacks(
                    this,
                    "确定删除这一笔支付记录?",
                    "该笔若为线上支付(支付宝、微信支付)，将自动退款给顾客",
                    "确认删除",
                    "点错了",
                    () -> {

                    }, () -> {
                        presenter.refundPayment(orderInfo.getTempTableId(), orderInfo.getOrderId(), model.seq);
                    });
        }
    }

    private void queryThirdPayStatus(String thirdOrderId) {
        // Uses its own local dialog rather than the shared progress field, so it does not reuse or
        // clear the presenter's loading dialog.
        final Progress progress = ProgressDialogs.showForFragment(this, "查询中");
        PayBillApi net = ApiProxyFactory.createWithCallback(PayBillApi.class, new SocketCallback<PayResultResponse>() { @Override public void onResponse(SocketResponse<PayResultResponse> r) {
            progress.dismissSafely();
            if (r.success()) {
                // On success the server's status is passed on unchanged, so a reply with status 2
                // keeps the refresh button and stores the returned id.
                netPayCallback.onResponse(r.data.thirdPayStatus, r.message, r.data.thirdPayOrderID, r);
            } else {
                // The queried third-party order id is kept so the refresh button can try again.
                netPayCallback.onResponse(2, r.message, thirdOrderId, r);
            }
        }});
        // The query sends both the order id and the third-party order id.
        net.reSearchPayWithPrePay(orderInfo.getOrderId(), thirdOrderId, true);
    }
}

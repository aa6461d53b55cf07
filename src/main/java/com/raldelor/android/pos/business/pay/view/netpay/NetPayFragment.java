/*
 * Payment window for scanned barcode payments on a bill. initPay, usually called through
 * startNetPay, must set the order, amount, channels and result callback before the view is built,
 * since bindViews shows the amount and the scan check reads the channels. Typed or scanned input
 * is debounced into scanTask, which checks the code's leading digit and length, then either hands
 * it to a NetPayScanListener or sends it through PayBillApi. Server responses arrive in
 * payResultCallback, which routes them to the success, failure or pending handlers. These update
 * the waiting area and report a status to PayResultCallback, and the pending state offers a retry
 * that queries by the third-party order id.
 */
package com.raldelor.android.pos.business.pay.view.netpay;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.base.OverHomeFragment;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.connect.business.pay.PayResultResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;

import unnamed.ApiProxyFactory;
import unnamed.AppLog;
import unnamed.ClickThrottle;
import unnamed.CurrencyUtils;
import unnamed.LogHelper;
import unnamed.MoneyFormatter;
import unnamed.NetCallback;
import unnamed.NumberParser;
import unnamed.PayBillApi;
import unnamed.RotateAnimationHelper;
import unnamed.SocketCallback;
import unnamed.ToastUtils;
import unnamed.ViewUtils;

public class NetPayFragment extends OverHomeFragment {

    /**
     * 网络支付结果
     */
    private static final int PAY_SUCCESS = 0; // 成功
    private static final int PAY_FAILED = 1; // 失败
    private static final int PAYING = 2; // 创建订单失败或支付中，需重试

    private String orderId;
    private String billNo;
    private BigDecimal amount = BigDecimal.ZERO;
    private PayResultCallback payCallback;
    private boolean payFlag = false;
    private ArrayMap<String, Boolean> channelSupport = null;

    private EditText barCodeInput;
    private TextView payTypeText;
    private TextView waitingText;
    private ImageView waitingIcon;
    private TextView retryButton;
    private ImageView cancelButton;
    private RelativeLayout operateLayout;

    private String channelCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the ids set by initPay, so they read null unless initPay ran before the fragment
        // was created.
        LogHelper.logSimple("1311", "启动网络支付窗口 orderid=" + orderId + ",billno=" + billNo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.net_pay_layout, container, false);
        bindViews(root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //空点击事件，防止点透
            }
        });

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus returns to the barcode field on resume and whenever the fragment is shown again,
        // so scanner input lands in it.
        barCodeInput.requestFocus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            barCodeInput.requestFocus();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.performClick();
    }

    /**
     * Binds views and click handlers, then starts in the waiting-for-scan state with the animated
     * icon.
     */
    private void bindViews(View root) {
        TextView amountView = (TextView) root.findViewById(R.id.tv_amount);
        // The amount comes from initPay; without that call it shows zero.
        amountView.setText(CurrencyUtils.getCurrencySymbol() + MoneyFormatter.toMoneyString(amount));

        barCodeInput = (EditText) root.findViewById(R.id.et_bar_code);
        waitingIcon = (ImageView) root.findViewById(R.id.iv_waitting);
        waitingText = (TextView) root.findViewById(R.id.tv_waitting);
        payTypeText = (TextView) root.findViewById(R.id.tv_pay_Type);
        retryButton = (TextView) root.findViewById(R.id.tv_pay_research);
        cancelButton = (ImageView) root.findViewById(R.id.tv_pay_cancel);
        operateLayout = (RelativeLayout) root.findViewById(R.id.rl_mobile_operate);

        operateLayout.setVisibility(View.VISIBLE);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.writeSimpleLog("网络支付->点击重试按钮 orderid=" + orderId + ",billno=" + billNo, "9008");
                retryPay();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.writeSimpleLog("网络支付->点击关闭按钮 orderid=" + orderId + ",billno=" + billNo, "9009");
                cancelPay();
            }
        });

        barCodeInput.requestFocus();
        barCodeInput.addTextChangedListener(barCodeWatcher);
        showWaitingScan();
    }

    private void resetBarCodeInput() {
        // The watcher is detached while clearing the field; otherwise setText would schedule
        // scanTask again for an empty code.
        barCodeInput.removeTextChangedListener(barCodeWatcher);
        barCodeInput.setText("");
        barCodeInput.addTextChangedListener(barCodeWatcher);
    }

    private void resetInputAndFocus() {
        resetBarCodeInput();
        barCodeInput.requestFocus();
    }

    /**
     * Returns false and shows a toast in four cases: the scan type is not 1 or 2; channelCode
     * "18001" is set but the type is not 2; "18002" is set but the type is not 1; or the channel
     * map has no true entry for the type ("18002" for 1, "18001" for 2). For example, type 1 with
     * channelCode "18002" and channelSupport {"18002": true} passes.
     */
    private boolean checkPayType(int scanPayType) {
        // 微信-1  支付宝-2
        if (scanPayType != 1 && scanPayType != 2) {//直接禁止非微信非支付宝的二维码扫码输入
            ToastUtils.showToast("扫码失败，请扫描{微信或支付宝}付款码");
            return false;
        }

        if (!TextUtils.isEmpty(channelCode)) {
            if (TextUtils.equals(channelCode, "18001") && (scanPayType != 2)) {
                ToastUtils.showToast("扫码失败，请扫描[支付宝]付款码");
                return false;
            } else if (TextUtils.equals(channelCode, "18002") && (scanPayType != 1)) {
                ToastUtils.showToast("扫码失败，请扫描[微信]付款码");
                return false;
            }
        }

        if (channelSupport == null) {
            // A missing map becomes empty, so every scan type then fails the support checks below.
            channelSupport = new ArrayMap<>();
        }

        Boolean payWX = channelSupport.get("18002");
        if (scanPayType == 1 && (payWX == null || !payWX)) {
            ToastUtils.showToast("本店暂不支持微信支付");
            return false;
        }

        Boolean payZFB = channelSupport.get("18001");
        if (scanPayType == 2 && (payZFB == null || !payZFB)) {
            ToastUtils.showToast("本店暂不支持支付宝支付");
            return false;
        }

        return true;
    }

    private TextWatcher barCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Debounce: each change cancels the pending scanTask and reposts it 200 ms later, so a
            // scanner typing a whole code triggers one check after the last character. While a
            // payment request is in flight, changes schedule nothing.
            if (!requesting) {
                barCodeInput.removeCallbacks(scanTask);
                barCodeInput.postDelayed(scanTask, 200);
            }
        }
    };

    public Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            LogHelper.logSimple("1311", "网络支付 扫码为" + barCodeInput.getText().toString().trim() + " orderid=" + orderId + ",billno=" + billNo);
            // The throttle check on the input may drop this run before the code is read.
            if (!ClickThrottle.isValidClick(barCodeInput)) {
                return;
            }
            final String code = barCodeInput.getText().toString().trim();
            if (code.length() <= 0 || TextUtils.isEmpty(code)) {
                return;
            }

            // The first character picks the scan type. A leading character that does not parse
            // falls back to the default -1, which checkPayType rejects.
            int scanPayType = NumberParser.parseInt(code.substring(0, 1), -1);
            if (!checkPayType(scanPayType)) {
                resetInputAndFocus();
                return;
            }

            // Length is checked after type: a 20-character code starting with 1 passes, while a
            // 12-character one is rejected here and the field is cleared.
            if (code.length() < 18 || code.length() > 24) {
                ToastUtils.showToast("扫码出错,请重新扫码(位数)！");
                resetInputAndFocus();
                return;
            }

            barCodeInput.setTag("");

            // With a scan handler set, the handler performs the payment, and its success or error
            // goes straight to onPaySuccess or onPayFailed with the code as the order id and no
            // response; requesting is not set on this path. Without a handler, startPay sends the
            // request itself.
            if (scanPayHandler != null) {
                scanPayHandler.onPayResult(scanPayType, code, new NetCallback() {
                    @Override
                    public void onSuccess(NetResponse result) {
                        onPaySuccess(code, null);
                    }

                    @Override
                    public boolean onError(NetResponse error) {
                        onPayFailed(code, null);
                        return false;
                    }
                });
            } else {
                startPay(code);
            }

            // The field is cleared without triggering a new scan, and the retry/close bar is
            // hidden while the payment runs.
            resetBarCodeInput();
            operateLayout.setVisibility(View.INVISIBLE);
            barCodeInput.requestFocus();
        }
    };

    private boolean requesting = false;
    private String thirdOrderId = "";

    private void showWaitingScan() {
        waitingIcon.setBackgroundResource(R.drawable.waitting_scan);
        waitingText.setText("等待扫码...");
        ((AnimationDrawable) waitingIcon.getBackground()).start();
        payTypeText.setVisibility(View.GONE);
    }

    private void showSendingPay() {
        waitingIcon.setBackgroundResource(R.drawable.waitting_pay1);
        RotateAnimationHelper.startRotateAnimation(waitingIcon, getContext());
        waitingText.setText("正在发送扣款指令...");
        waitingText.setVisibility(View.VISIBLE);
        payTypeText.setVisibility(View.INVISIBLE);
    }

    private void startPay(String code) {
        // Set before the request so further scans are ignored until payResultCallback clears it.
        requesting = true;
        showSendingPay();
        SocketCallback<PayResultResponse> callback = payResultCallback;
        PayBillApi api = ApiProxyFactory.createWithCallback(PayBillApi.class, callback);
        // The result comes back in payResultCallback through the proxy created with it.
        api.payNet(orderId, code, amount, payFlag);
    }

    /**
     * Asks the server for the state of the earlier attempt using thirdOrderId, which the failure
     * and pending handlers store.
     */
    private void retryPay() {
        requesting = true;
        operateLayout.setVisibility(View.INVISIBLE);
        payTypeText.setText("正在重试");
        showSendingPay();
        PayBillApi api = ApiProxyFactory.createWithCallback(PayBillApi.class, payResultCallback);
        api.reSearchPay(orderId, thirdOrderId);
    }

    /**
     * 关闭支付窗口：丢弃未处理的扫码
     */
    private void cancelPay() {
        // Removing the queued scanTask keeps a debounced scan from running after the window is
        // closed.
        barCodeInput.removeCallbacks(scanTask);
        dismissSelf();
    }

    /**
     * Reports PAY_SUCCESS to the caller, then closes the window.
     */
    public void onPaySuccess(String thirdPayOrderId, SocketResponse<PayResultResponse> response) {
        waitingIcon.setBackgroundResource(R.drawable.pay_succeed);
        waitingIcon.clearAnimation();
        waitingText.setVisibility(View.INVISIBLE);
        payTypeText.setVisibility(View.VISIBLE);
        operateLayout.setVisibility(View.INVISIBLE);
        payTypeText.setText("支付成功");
        if (payCallback != null) {
            payCallback.onResponse(PAY_SUCCESS, "支付成功", thirdPayOrderId, response);
        }
        cancelPay();
        retryButton.setVisibility(View.GONE);
    }

    public void onPayFailed(String thirdPayOrderId, SocketResponse<PayResultResponse> response) {
        thirdOrderId = thirdPayOrderId;
        // The UI is updated only while the fragment is visible, and a server message is shown in a
        // dialog only when a response exists. The caller is notified in either case.
        if (isVisible()) {
            if (response != null) {
                DialogHelper.showTitleMessage(this, response.message, getString(R.string.i_see));
            }
            waitingIcon.setBackgroundColor(ViewUtils.getColor2(getHostContext(), R.color.white));
            waitingIcon.clearAnimation();
            operateLayout.setVisibility(View.VISIBLE);
            waitingText.setVisibility(View.INVISIBLE);
            payTypeText.setVisibility(View.VISIBLE);
            payTypeText.setText("支付失败");
            retryButton.setVisibility(View.GONE);
        }
        if (payCallback != null) {
            payCallback.onResponse(PAY_FAILED, "支付失败", thirdPayOrderId, response);
        }
    }

    /**
     * Shows the retry button and reports PAYING; needCheckOrder is not read here.
     */
    public void onPayPending(boolean needCheckOrder, String thirdPayOrderId, SocketResponse<PayResultResponse> response) {
        thirdOrderId = thirdPayOrderId;
        retryButton.setVisibility(View.VISIBLE);
        waitingIcon.setBackgroundColor(ViewUtils.getColor2(getHostContext(), R.color.white));
        waitingIcon.clearAnimation();
        operateLayout.setVisibility(View.VISIBLE);
        waitingText.setVisibility(View.INVISIBLE);
        payTypeText.setVisibility(View.VISIBLE);
        payTypeText.setText("请重试");
        if (payCallback != null) {
            payCallback.onResponse(PAYING, "支付中", thirdPayOrderId, response);
        }
    }

    SocketCallback<PayResultResponse> payResultCallback = new SocketCallback<PayResultResponse>() {
        @Override
        public void onResponse(SocketResponse<PayResultResponse> response) {
            // thirdPayStatus 0, 1 and 2 match PAY_SUCCESS, PAY_FAILED and PAYING. Any other status
            // is treated as pending. A failed response is treated as pending so it can be retried;
            // without data it keeps the earlier third-party order id.
            if (response.success()) {
                switch (response.data.thirdPayStatus) {
                    case 0:
                        onPaySuccess(response.data.thirdPayOrderID, response);
                        break;
                    case 1:
                        onPayFailed(response.data.thirdPayOrderID, response);
                        break;
                    case 2:
                        onPayPending(false, response.data.thirdPayOrderID, response);
                        break;
                    default:
                        onPayPending(false, response.data.thirdPayOrderID, response);
                        break;
                }
            } else if (response.data != null) {
                onPayPending(false, response.data.thirdPayOrderID, response);
            } else {
                onPayPending(false, thirdOrderId, response);
            }
            // Cleared after every response so the watcher can schedule scans again.
            requesting = false;
        }
    };

    /**
     * Same as initPay with payFlag false.
     */
    public void startNetPay(String defaultPayType, ArrayMap<String, Boolean> channelSupport, String orderId, String printNo, BigDecimal amount, PayResultCallback payCallback) {
        initPay(defaultPayType, channelSupport, orderId, printNo, amount, false, payCallback);
    }

    public void initPay(String defaultPayType, ArrayMap<String, Boolean> channelSupport, String orderId, String printNo, BigDecimal amount, boolean payFlag, PayResultCallback payCallback) {
        this.payCallback = payCallback;
        this.orderId = orderId;
        this.billNo = printNo;
        this.amount = amount;
        this.channelCode = defaultPayType;
        this.channelSupport = channelSupport;
        this.payFlag = payFlag;
    }

    /**
     * Optional; when set, scanTask delegates payment to it instead of PayBillApi.
     */
    private NetPayScanListener scanPayHandler = null;

    public void setScanPayHandler(NetPayScanListener scanPayHandler) {
        this.scanPayHandler = scanPayHandler;
    }

}

/*
 * Settles a credit account through CrossPayApi and reports the outcome to two callbacks: the
 * NetPayCallback passed to each call, and the ResultCallback set beforehand. The trade number,
 * account, payment and callback setters must run before startPayment. When the settlement reply is
 * not final (errno 0), retryPayment queries the result with the trade number and the print info
 * saved from that reply. A success closes the screen and passes canCrossAmt on.
 */
package com.raldelor.android.pos.business.cross;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.pay.view.netpay.NetPayProcessor;
import com.raldelor.android.pos.component.cross.net.CreditAccount;
import com.raldelor.android.pos.connect.business.pay.CrossPaySocketResponse;
import com.raldelor.android.pos.connect.business.pay.QueryCrossPayResultSocketResponse;
import com.raldelor.android.pos.connect.business.pay.model.CrossPayPrintInfo;
import com.raldelor.android.pos.db.business.PaymentDBModel;

import java.math.BigDecimal;

import unnamed.CrossPayApi;
import unnamed.ToastUtils;

public class CrossPayPresenter extends NetPayProcessor {

    private BaseActivity2 host;
    private String tradeNo;
    private CreditAccount creditAccount;
    private PaymentDBModel payment;
    /**
     * Filled from the payCross response and null until one has succeeded; retryPayment sends it
     * with each query.
     */
    private CrossPayPrintInfo printInfo;
    private com.raldelor.android.pos.business.pay.view.netpay.ResultCallback<BigDecimal> callback;
    private String authCode;

    public CrossPayPresenter(BaseActivity2 host) {
        this.host = host;
    }

    @Override
    public void retryPayment(final NetPayCallback netPayCallback) {
        CrossPayApi.queryCrossPayResult(tradeNo, printInfo, new ResultCallback<QueryCrossPayResultSocketResponse>() {
            @Override
            public void onSuccess(QueryCrossPayResultSocketResponse response) {
                // Only the status codes 0, 1 and 2 are handled; any other value reaches neither
                // callback.
                switch (response.payResult.pay_status) {
                    case "0":
                        netPayCallback.onFailure(response.payResult.pay_status_msg);
                        break;
                    case "1": // 交易成功
                        ToastUtils.showToast("销账成功");
                        netPayCallback.onClose(); // 关闭界面
                        // Requires setCallback to have been called; the amount comes from the
                        // query response, not from the money sent.
                        callback.onSuccess(response.payResult.canCrossAmt);
                        break;
                    case "2":
                        netPayCallback.onSuccess(response.payResult.pay_status_msg);
                        break;
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.showToast(message);
                netPayCallback.onSuccess(message);
            }
        });
    }

    @Override
    public void startPayment(String authCode, BigDecimal money, final NetPayCallback netPayCallback) {
        this.authCode = authCode;
        CrossPayApi.payCross(tradeNo, creditAccount, money, authCode, payment, new ResultCallback<CrossPaySocketResponse>() {
            @Override
            public void onSuccess(CrossPaySocketResponse response) {
                printInfo = response.printInfo;
                // The inherited state is set to 1 once the server has answered, and back to 0 when
                // the request fails.
                state = 1;
                switch (response.crossResult.errno) {
                    case "0": // query the result again
                        retryPayment(netPayCallback);
                        break;
                    case "1": // 销账成功
                        ToastUtils.showToast("销账成功!");
                        netPayCallback.onClose(); // 关闭界面
                        callback.onSuccess(response.crossResult.canCrossAmt);
                        break;
                    // Any other errno ends with the error message on the ResultCallback only; the
                    // NetPayCallback gets no call in this branch.
                    default:
                        callback.onFailure(response.crossResult.errmsg);
                        break;
                }
            }

            @Override
            public void onFailure(int code, String message) {
                state = 0;
                netPayCallback.onSuccess(message);
            }
        });
    }

    /**
     * Receives canCrossAmt on success or errmsg on a failing errno; it is used without a null
     * check.
     */
    public void setCallback(com.raldelor.android.pos.business.pay.view.netpay.ResultCallback<BigDecimal> callback) {
        this.callback = callback;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setCreditAccount(CreditAccount creditAccount) {
        this.creditAccount = creditAccount;
    }

    public void setPayment(PaymentDBModel payment) {
        this.payment = payment;
    }
}

/*
 * Abstract payment backend for NetPayV2Fragment: startPayment charges a scanned code, retryPayment
 * repeats, and the fragment reads state to choose between them on retry.
 */
package com.raldelor.android.pos.business.pay.view.netpay;

import java.math.BigDecimal;

public abstract class NetPayProcessor {

    public int state;

    public abstract void retryPayment(NetPayCallback callback);

    public abstract void startPayment(String code, BigDecimal amount, NetPayCallback callback);

    public interface NetPayCallback {
        /**
         * 关闭
         */
        void onClose();

        /**
         * 支付成功
         */
        void onSuccess(String message);

        /**
         * 支付失败
         */
        void onFailure(String message);
    }

}

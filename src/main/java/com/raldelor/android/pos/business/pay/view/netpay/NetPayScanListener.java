package com.raldelor.android.pos.business.pay.view.netpay;

import unnamed.NetCallback;

/**
 * 扫码事件
 */
public interface NetPayScanListener {

    /**
     * 支付结果
     */
    public void onPayResult(int resultCode, String paymentResultStr, NetCallback callback);
}

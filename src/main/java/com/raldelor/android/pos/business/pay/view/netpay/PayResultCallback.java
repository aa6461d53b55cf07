package com.raldelor.android.pos.business.pay.view.netpay;

import com.raldelor.android.pos.connect.business.pay.PayResultResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;

/**
 * Receives the network payment outcome with the pay type and raw socket response.
 */
public interface PayResultCallback {
    /**
     * @param resultCode 结果码
     * @param msg        返回的消息
     * @param respData   响应数据对象
     */
    void onResponse(int resultCode, String msg, String payType, SocketResponse<PayResultResponse> respData);
}

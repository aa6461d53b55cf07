package com.raldelor.android.pos.db.business.pay;

import com.raldelor.android.pos.business.netpay.model.NetPayModel;

/**
 * 支付返回信息回调
 */
public interface PayCallback {

    /**
     * 回调返回信息
     * @param code  返回的状态值
     * @param msg   反馈信息
     * @param seq   支付记录序号
     * @param payMoney  支付金额
     * @param payModel  对应的支付数据
     */
    void onResult(int code, String msg, int seq, String payMoney, NetPayModel payModel);
}

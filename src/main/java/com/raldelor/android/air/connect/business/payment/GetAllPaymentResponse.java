/*
 * Socket reply that carries every payment method in one list, which starts empty.
 */
package com.raldelor.android.air.connect.business.payment;

import com.raldelor.android.air.db.business.payment.PaymentManageInfo;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * airPaymentManager/* 返回：全部支付方式
 */
public class GetAllPaymentResponse extends BaseSocketResponse {
    /**
     * Each entry is identified by fsPaymentId.
     */
    public List<PaymentManageInfo> paymentList = new ArrayList<>();
}

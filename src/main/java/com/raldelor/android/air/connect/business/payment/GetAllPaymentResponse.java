package com.raldelor.android.air.connect.business.payment;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * airPaymentManager/* 返回; callers read only the socket code and message.
 */
public class GetAllPaymentResponse extends BaseSocketResponse {

}

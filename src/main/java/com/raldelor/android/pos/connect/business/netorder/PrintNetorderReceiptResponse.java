package com.raldelor.android.pos.connect.business.netorder;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * 描述：打印小票,返回一个空的结构体<br>
 */
public class PrintNetorderReceiptResponse extends BaseSocketResponse {
}

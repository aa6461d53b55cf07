package com.raldelor.android.pos.connect.business.bind.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * 打烊返回; callers read only the socket code and message.
 */
public class FinishDinnerHostResponse extends BaseSocketResponse {

}

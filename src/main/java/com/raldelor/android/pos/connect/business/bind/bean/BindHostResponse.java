package com.raldelor.android.pos.connect.business.bind.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * 绑定主机返回; callers read only the socket code and message.
 */
public class BindHostResponse extends BaseSocketResponse {

}

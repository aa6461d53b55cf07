package com.raldelor.android.pos.connect.business.test;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * 检测业务中心是否可连接的返回; only the socket code is read.
 */
public class CheckBizCenterResponse extends BaseSocketResponse {

}

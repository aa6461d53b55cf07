package com.raldelor.android.base.net;

/**
 * 业务中心订单模型的基类
 */
public class b extends BaseBean {
}

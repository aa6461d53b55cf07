package com.raldelor.android.base.net;

/**
 * 网络收发的报文对象基类
 */
public class BaseNetBean extends BaseBean {
}

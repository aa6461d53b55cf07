package com.raldelor.android.base.net;

/**
 * 接口返回的数据模型基类
 */
public class BaseModel extends BaseBean {
}

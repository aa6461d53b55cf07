package com.raldelor.android.base.net;

import java.io.Serializable;

/**
 * 可序列化的数据对象基类
 */
public class BaseBean implements Serializable {
}

/*
 * Root bean that can be serialized and cloned.
 */
package com.raldelor.android.base.net;

import java.io.Serializable;

/**
 * 可序列化、可克隆的数据对象基类
 */
public class BaseBean implements Serializable, Cloneable {

    /**
     * Object.clone makes a shallow copy, so lists and nested beans in subclasses stay shared with
     * the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

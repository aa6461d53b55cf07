package com.raldelor.android.drivenbus;

/**
 * DriverBus 的另一名称，调用方写 DrivenBus.call(...)
 */
public class DrivenBus extends DriverBus {
}

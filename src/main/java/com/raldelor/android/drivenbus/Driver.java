package com.raldelor.android.drivenbus;

/**
 * 驱动程序 Driver 父类
 */
public abstract class Driver implements DriverModule {
}

package com.raldelor.android.drivenbus;

/**
 * 每个子模块都必须实现该接口，返回模块的名字，以名字为键值进行存放
 */
public interface DriverModule {

    /**
     * 获取模块名，该模块名表示模块的唯一性
     *
     * @return 模块名
     */
    public String getModuleName();
}

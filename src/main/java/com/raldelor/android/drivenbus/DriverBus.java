package com.raldelor.android.drivenbus;

import unnamed.BaseRuntimeException;

/**
 * 驱动通信的总线
 */
public class DriverBus {

    /**
     * 注册模块类，模块类必须实现 DriverModule 接口
     *
     * @param mDriver 模块类
     */
    public static void register(DriverModule mDriver) {
        // Every call goes through the single DriverBusCore instance, so modules registered here
        // are the ones later found by callDriver, getDriver and notifyDriver.
        DriverBusCore.getInstance().registerDriver(mDriver);
    }

    /**
     * 反注册模块类，以使节省内存
     *
     * @param mDriver 模块类
     */
    public static void unregister(DriverModule mDriver) {
        DriverBusCore.getInstance().unregisterDriver(mDriver);
    }

    /**
     * 初始化 Driver
     *
     * @param packagesOfDrivers 需要扫描的包名
     *
     * @throws BaseRuntimeException 运行时可能出现错误，需要捕获
     */
    public static void initDrivers(String[] packagesOfDrivers) throws BaseRuntimeException {
        DriverBusCore.getInstance().initDrivers(packagesOfDrivers);
    }

    /**
     * 调用指定模块实现指定方法，有返回值，需定义返回值类型，支持基本类型的自动拆装箱
     *
     * @param methodName 调用方法名
     * @param params     参数列表
     *
     * @return 实现方法的返回值，如果没有或者有异常，则返回空
     */
    public static <T> T callDriver(String methodName, Object... params) throws BaseRuntimeException {
        return DriverBusCore.getInstance().callMethod(methodName, params);
    }

    /**
     * 同 callDriver
     */
    public static <T> T call(String methodName, Object... params) throws BaseRuntimeException {
        return DriverBusCore.getInstance().callMethod(methodName, params);
    }

    /**
     * 根据模块名获取模块
     *
     * @param moduleName 模块名
     *
     * @return 模块，可以直接调用里面实现了的接口方法
     */
    public static <T> T getDriver(String moduleName) throws BaseRuntimeException {
        return DriverBusCore.getInstance().findDriver(moduleName);
    }

    /**
     * 通知需要响应方法的驱动，调用驱动中的响应方法
     *
     * @param methodName 方法名
     * @param params     参数列表
     *
     * @throws BaseRuntimeException 运行时可能出现错误，需要捕获
     */
    public static void notifyDriver(String methodName, Object... params) throws BaseRuntimeException {
        DriverBusCore.getInstance().notifyMethod(methodName, params);
    }

    /**
     * 设置是否调试状态，用于测试
     *
     * @param throwOnError 是否向上抛异常
     */
    public static void setDebug(boolean throwOnError) {
        // This flag is static and shared by all callers; with it false, reflection failures are
        // only printed and the call returns null instead of throwing.
        ReflectInvoker.throwOnError = throwOnError;
    }

}

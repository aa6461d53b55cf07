/*
 * Invokes an already looked-up driver method by reflection and turns each reflection failure into
 * either a thrown BaseRuntimeException or a printed stack trace, as a shared static flag decides.
 * Every path that does not return the method's result returns null.
 */
package com.raldelor.android.drivenbus;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.BaseRuntimeException;

/**
 * 定义反射函数执行辅助类
 */
class ReflectInvoker {

    /**
     * DriverBus.setDebug writes this flag: true rethrows failures wrapped, false only prints them.
     */
    protected static boolean throwOnError = true;

    /**
     * 处理一些反射异常
     *
     * @param mDriver 具有执行反射函数得模块对象
     * @param method  反射对象的方法
     */
    protected static <T> T invokeMethod(DriverModule mDriver, Method method, String methodName, Object... params) throws BaseRuntimeException {
        try {
            if (method != null) {
                // Null or empty params call the method with no arguments. The cast is unchecked,
                // so a wrong expected type fails where the caller uses the result.
                return (T) (params == null || params.length <= 0 ? method.invoke(mDriver) : method.invoke(mDriver, params));
            } else {
                Log.e("DriverBus", "No method " + methodName);
            }
        } catch (IllegalAccessException e) {
            if (throwOnError) {
                throw new BaseRuntimeException(e);
            } else {
                e.printStackTrace();
            }
        } catch (InvocationTargetException e) {
            if (throwOnError) {
                // Wraps the cause, so the driver method's own exception is passed up rather than
                // the reflection wrapper.
                throw new BaseRuntimeException(e.getCause());
            } else {
                e.printStackTrace();
            }
        } catch (IllegalArgumentException e) {
            if (throwOnError) {
                throw new BaseRuntimeException(e);
            } else {
                e.printStackTrace();
            }
        }
        return null;
    }
}

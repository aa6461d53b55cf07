package com.raldelor.android.pos.base;

/**
 * 回调类
 * <p>
 *
 * @param <T> 对象
 */
public abstract class ResultCallback<T> {


    /**
     * 请求成功
     *
     * @param result 请求结果
     */
    public abstract void onSuccess(T result);


    /**
     * 请求失败
     *
     * @param errorCode 错误代码
     * @param errorMsg  错误信息
     */
    public void onFailure(int errorCode, String errorMsg) {
    }
}

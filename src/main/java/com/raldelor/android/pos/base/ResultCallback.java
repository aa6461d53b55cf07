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
    public void onSuccess(T result) {
        onResult(result);
    }

    /**
     * 请求成功的另一写法：实现可写 onSuccess、onResult 或 success 之一，未覆盖的依次转给下一个
     */
    public void onResult(T result) {
        success(result);
    }

    public void success(T result) {
    }


    /**
     * 请求失败
     *
     * @param errorCode 错误代码
     * @param errorMsg  错误信息
     */
    public void onFailure(int errorCode, String errorMsg) {
        onError(errorCode, errorMsg);
    }

    /**
     * 请求失败的另一写法：onFailure、onError 或 fail 之一
     */
    public void onError(int errorCode, String errorMsg) {
        fail(errorCode, errorMsg);
    }

    public void fail(int errorCode, String errorMsg) {
    }
}

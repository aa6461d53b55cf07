package com.raldelor.android.pos.base;

/**
 * Async result callback; getHost gives the activity the result belongs to.
 */
public interface DataCallback<T> {

    void onSuccess(T data);

    void onError(String errMsg);

    BaseActivity2 getHost();

    void onComplete();
}

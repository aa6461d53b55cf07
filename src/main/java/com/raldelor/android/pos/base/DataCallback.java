package com.raldelor.android.pos.base;

/**
 * Async result callback; getBaseActivity gives the activity the result belongs to (no getHost:
 * it would clash with Fragment.getHost in the fragments below). Also the base of the page
 * contracts (MVP views): the view gets its presenter through setPresenter, gives its host and
 * shows or hides the loading UI. Implement what is used.
 */
public interface DataCallback<T> {

    default void onSuccess(T data) {
    }

    default void onError(String errMsg) {
    }

    default void onFailure(int code, String errMsg) {
        onError(errMsg);
    }

    default void onComplete() {
    }

    default void setPresenter(T presenter) {
    }

    BaseActivity2 getBaseActivity();

    default void showLoading(String msg) {
    }

    default void dismissLoading() {
    }
}

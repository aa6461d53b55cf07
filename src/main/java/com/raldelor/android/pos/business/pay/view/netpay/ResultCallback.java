/*
 * Generic callback that returns a typed value on success or a message on failure.
 */
package com.raldelor.android.pos.business.pay.view.netpay;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onFailure(String errorMsg);
}

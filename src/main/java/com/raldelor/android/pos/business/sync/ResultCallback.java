/*
 * Callback contract with a success path carrying a result and a failure path carrying a code and
 * message.
 */
package com.raldelor.android.pos.business.sync;

public interface ResultCallback<T> {
    void onSuccess(T data);
    void onFailure(int code, String msg);
}

/*
 * Generic single-value result callback; PayHungFragment uses it to return the chosen account.
 */
package com.raldelor.android.pos.business.pay.view.component;

public interface ValueCallback<T> {

    void onResult(T t);

}

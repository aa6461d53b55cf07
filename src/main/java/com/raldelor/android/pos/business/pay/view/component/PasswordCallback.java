/*
 * Receives the entered text; MemberInputPasswordDialog calls it only with a non-empty entry.
 */
package com.raldelor.android.pos.business.pay.view.component;

public interface PasswordCallback {
    void onPasswordEntered(String password);
}

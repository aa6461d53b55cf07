/*
 * Every show variant ends in show(host, message, cancelable). It builds the dialog from a
 * DialogConfig and adds it under TAG, then runs the pending add at once. dismiss(host) finds the
 * dialog by that tag, so showing and closing must use the same host. Most methods below are other
 * names for show or dismiss.
 */
package com.raldelor.android.pos.component.dialog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.raldelor.android.pos.base.BaseActivity2;

import unnamed.Logger;

/**
 * Shows the loading dialog (Progress) on a host page and closes it again. The dialog is added
 * under one tag, so dismiss(host) finds the one shown on that host. Unless asked, it cannot be
 * cancelled by the user.
 */
public class ProgressDialogs {

    /**
     * Shared by every dialog; showing twice on one host puts two dialogs under this tag, and each
     * dismiss closes only the one the lookup returns.
     */
    public static final String TAG = "ProgressDialogs";

    /**
     * A null host still gets a built dialog back, just never shown, so callers always receive an
     * object.
     */
    public static Progress show(BaseActivity2 host, String message, boolean cancelable) {
        DialogConfig config = new DialogConfig.Builder().setMessage(message).setCancelable(cancelable).build();
        Progress progress = Progress.newInstance(config);
        if (host == null) {
            return progress;
        }
        FragmentManager fm = host.getFragmentManagerCompat();
        progress.show(fm, TAG);
        // Errors from running the add are logged and swallowed; the dialog is returned either way.
        try {
            // Runs the add now, so an early dismiss finds the dialog.
            if (fm != null) {
                fm.executePendingTransactions();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return progress;
    }

    public static Progress show(BaseActivity2 host, String message) {
        // Not cancelable unless the three-argument form asks for it.
        return show(host, message, false);
    }

    public static Progress show(BaseActivity2 host, int messageRes) {
        // Needs a non-null host, since the message string is read from it before show's null
        // check.
        return show(host, host.getStringRes(messageRes));
    }

    public static Progress show(BaseActivity2 host) {
        // No message text: just the loading indicator.
        return show(host, "");
    }

    /**
     * Closes the loading dialog shown on this host, if there is one.
     */
    public static void dismiss(BaseActivity2 host) {
        // A null host or one without a fragment manager makes this a no-op.
        FragmentManager fm = host == null ? null : host.getFragmentManagerCompat();
        if (fm == null) {
            return;
        }
        Fragment f = fm.findFragmentByTag(TAG);
        // The type check skips a missing fragment or another fragment under the same tag.
        if (f instanceof Progress) {
            ((Progress) f).dismiss();
        }
    }

    /**
     * From here on each method forwards its arguments unchanged to show or dismiss.
     */
    public static Progress showProgress(BaseActivity2 host) {
        return show(host);
    }

    public static Progress showProgress(BaseActivity2 host, String message) {
        return show(host, message);
    }

    public static Progress showProgress(BaseActivity2 host, int messageRes) {
        return show(host, messageRes);
    }

    public static Progress showProgress(BaseActivity2 host, String message, boolean cancelable) {
        return show(host, message, cancelable);
    }

    public static Progress showProgressMessage(BaseActivity2 host, String message, boolean cancelable) {
        return show(host, message, cancelable);
    }

    public static Progress showLoading(BaseActivity2 host) {
        return show(host);
    }

    public static Progress showLoading(BaseActivity2 host, String message) {
        return show(host, message);
    }

    public static Progress showLoading(BaseActivity2 host, int messageRes) {
        return show(host, messageRes);
    }

    public static Progress showDefault(BaseActivity2 host) {
        return show(host);
    }

    public static Progress showProgressDialog(BaseActivity2 host) {
        return show(host);
    }

    /**
     * Shows the dialog as well, not just builds it.
     */
    public static Progress create(BaseActivity2 host) {
        return show(host);
    }

    public static Progress showWaiting(BaseActivity2 host, int messageRes) {
        return show(host, messageRes);
    }

    public static Progress showProgressRes(BaseActivity2 host, int messageRes) {
        return show(host, messageRes);
    }

    public static Progress showLoadingDialog(BaseActivity2 host, String message) {
        return show(host, message);
    }

    public static Progress showProgressMsg(BaseActivity2 host, String message) {
        return show(host, message);
    }

    public static Progress showWithMessage(BaseActivity2 host, String message) {
        return show(host, message);
    }

    public static Progress showProcessing(BaseActivity2 host, String message) {
        return show(host, message);
    }

    public static Progress showMessageProgress(BaseActivity2 host, String message) {
        return show(host, message);
    }

    public static Progress showLoadingWithMessage(BaseActivity2 host, String message) {
        return show(host, message);
    }

    /**
     * showForFragment and showForActivity both use the host's fragment manager the same way.
     */
    public static Progress showForFragment(BaseActivity2 host, String message) {
        return show(host, message);
    }

    public static Progress showForActivity(BaseActivity2 host, String message) {
        return show(host, message);
    }

    /**
     * Closing aliases; each behaves exactly like dismiss(host).
     */
    public static void dismissProgress(BaseActivity2 host) {
        dismiss(host);
    }

    public static void hideProgress(BaseActivity2 host) {
        dismiss(host);
    }

    public static void dismissWaiting(BaseActivity2 host) {
        dismiss(host);
    }

    public static void dismissProgressDialog(BaseActivity2 host) {
        dismiss(host);
    }

    public static void dismissDefault(BaseActivity2 host) {
        dismiss(host);
    }
}

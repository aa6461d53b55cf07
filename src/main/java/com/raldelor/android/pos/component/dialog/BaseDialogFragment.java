/*
 * Base for the app's dialog fragments. In onCreate it takes title, message and cancelability from
 * a DialogConfig; it ties the config's cancel and detach callbacks to the fragment lifecycle and
 * lets a tap on the root view close a cancelable dialog. show returns quietly when the
 * FragmentManager is missing or destroyed and commits allowing state loss, and dismiss likewise
 * tolerates a host that has already saved its state. config must be assigned before the fragment
 * reaches onCreate, as the subclasses' newInstance factories do. BaseActivity2 is implemented by
 * forwarding to the host activity and the fragment's own methods.
 */
package com.raldelor.android.pos.component.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.myd.xiaosan.R;

import java.lang.reflect.Field;

import unnamed.Logger;

public class BaseDialogFragment extends DialogFragment implements BaseActivity2 {

    /**
     * Overwritten from config in onCreate when config is non-null, so a value set on this field
     * before showing does not survive that step.
     */
    public boolean cancelable = true;
    protected String title;
    protected String message;
    /**
     * Starts as a default config (cancelable, empty texts, no callbacks), so subclasses can read
     * it even when no factory replaced it.
     */
    public DialogConfig config = new DialogConfig();
    /** When set before showing, the dialog window fills the screen. */
    public boolean fullScreen = false;

    /**
     * Hides the keyboard only when the input manager is active and the activity has a focused
     * view, because that view's window token is what identifies the window.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive() && requireActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(requireActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 点击dialog外部，是否软键盘隐藏（default：false 不会隐藏）
     */
    protected boolean hideInputOnClick = false;
    /**
     * Attached to the root view of a cancelable dialog. It does nothing unless the config allows
     * cancelling; otherwise it runs the cancel callback, then either hides the keyboard and keeps
     * the dialog open (hideInputOnClick) or dismisses it.
     */
    protected View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (config == null || !config.cancelable) {
                return;
            }
            if (config.cancelCallback != null) {
                config.cancelCallback.onClick();
            }
            if (hideInputOnClick) {
                hideSoftInput();
            } else {
                dismiss();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 2 is DialogFragment.STYLE_NO_FRAME, so the framework adds no frame or background
        // and the inflated layout, themed by DialogTheme, draws the whole dialog.
        setStyle(2, R.style.DialogTheme);
        // The config's values win over the fields' defaults; setCancelable then applies the result
        // to both the framework and the local field.
        if (config != null) {
            title = config.title;
            cancelable = config.cancelable;
            message = config.message;
        }
        setCancelable(cancelable);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (fullScreen && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read after onCreate, so the root-view tap handler is attached only when the config
        // allowed cancelling.
        if (cancelable) {
            view.setOnClickListener(dismissListener);
        }
    }

    /**
     * Keeps the local flag in step with the framework's, since the click handling and subclasses
     * read the field.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    @Override
    public void dismiss() {
        // With a FragmentManager, dismissAllowingStateLoss avoids the IllegalStateException that
        // closing after the host saved its state would raise, and any exception is logged, not
        // thrown. Without one it falls back to removeSelf.
        if (getFragmentManager() != null) {
            try {
                super.dismissAllowingStateLoss();
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        } else {
            removeSelf();
        }
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs on a framework cancel such as the back key. A dismiss call does not go through
        // onCancel, so a button that dismisses does not fire the cancel callback here.
        if (config != null && config.cancelable && config.cancelCallback != null) {
            config.cancelCallback.onClick();
        }
    }

    @Override
    public void onDetach() {
        // The detach callback runs before super.onDetach, while the fragment is still attached to
        // its activity.
        if (config != null && config.detachCallback != null) {
            config.detachCallback.onClick();
        }
        super.onDetach();
    }

    /** The name most callers use for show(FragmentManager, String). */
    public void showDialog(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

    public void removeSelf() {
        FragmentHelper.removeFragment(getFragmentManager(), this);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // A null or destroyed manager means nothing is shown, and callers get no signal apart from
        // the dialog not appearing.
        if (fragmentManager == null) {
            return;
        }
        if (fragmentManager.isDestroyed()) {
            return;
        }
        // set DialogFragment's private show-state flags before adding it
        try {
            // DialogFragment.show normally sets these private fields itself; setting them by
            // reflection before the custom add makes the fragment treat its dialog as shown by it
            // and not yet dismissed. If a field cannot be found or set, the trace is printed and
            // the fragment is still added.
            Field dismissField = DialogFragment.class.getDeclaredField("mDismissed");
            Field showsDialogField = DialogFragment.class.getDeclaredField("mShownByMe");
            dismissField.setAccessible(true);
            showsDialogField.setAccessible(true);
            dismissField.set(this, false);
            showsDialogField.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        // Allowing state loss lets a dialog be shown after the host saved its state instead of
        // throwing; the commit runs asynchronously, so isAdded can still be false right after show
        // returns.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public Context getHostContext() {
        return getActivity();
    }

    @Override
    public BaseActivity getBaseActivity() {
        // Requires the host activity to be a BaseActivity; any other host makes the cast throw
        // ClassCastException.
        return (BaseActivity) getActivity();
    }

    @Override
    public FragmentManager getFragmentManagerCompat() {
        return getFragmentManager();
    }

    @Override
    public void startIntent(Intent intent) {
        startActivity(intent);
    }


    @Override
    public void startIntentForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public Resources getResourcesCompat() {
        return getResources();
    }

    @Override
    public String getStringRes(int res) {
        return getString(res);
    }


    /**
     * Closes the dialog if it is still attached; calling it again, or after it was closed, does
     * nothing.
     */
    public void dismissSafely() {
        // isAdded is false before the add transaction has run and after removal, so calls in those
        // windows are ignored rather than reaching dismiss.
        if (isAdded()) {
            dismiss();
        }
    }

    public void dismissSelf() {
        dismissSafely();
    }

    /** Same as dismissSafely, for subclasses that override dismissSafely to call it. */
    public void dismissDialog() {
        if (isAdded()) {
            dismiss();
        }
    }

    /** The name some callers use for setCancelable. */
    public void setCancelEnabled(boolean enabled) {
        setCancelable(enabled);
    }

    /** The theme set in onCreate (R.style.DialogTheme). */
    public int getDialogStyle() {
        return getTheme();
    }

    /** The name some callers use for setCancelable. */
    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }
}

/*
 * Carries everything a dialog needs to render and react: texts, button labels, callbacks,
 * cancelability and the host used to show it. Instances come from Builder, whose setters chain and
 * return the builder; build copies each builder field into a new config, so one builder can
 * produce several configs. The dialog fragments read these protected fields in their onCreate from
 * the same package.
 */
package com.raldelor.android.pos.component.dialog;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.BaseFragment;

import java.lang.ref.WeakReference;

import unnamed.AppContext;

public class DialogConfig {

    protected String title = "";
    /**
     * Held weakly so a stored config does not keep a finished fragment from being collected; get()
     * may return null later.
     */
    protected WeakReference<BaseFragment> fragment = null;
    protected FragmentManager fragmentManager = null;
    protected boolean cancelable = true;
    protected boolean reserved = false;
    protected String message = "";
    protected DialogCallback singleCallback = null;
    protected DialogCallback rightCallback = null;
    protected DialogCallback leftCallback = null;
    protected DialogCallback cancelCallback = null;
    protected DialogCallback detachCallback = null;
    protected int reservedInt = 0;
    protected String leftText = "";
    protected String rightText = "";
    protected String singleText = "";
    protected String messageText = "";
    protected String headerText = "";
    protected boolean showTitle = false;

    /**
     * Protected so configs are made by Builder.build, or with defaults by classes in this package
     * such as BaseDialogFragment.
     */
    protected DialogConfig() {
    }

    /**
     * Every text field defaults to an empty string and every callback to null; the dialogs treat
     * an empty button text as keep the layout's own label.
     */
    public static class Builder {
        private String title = "";
        private BaseFragment fragment;
        private FragmentManager fragmentManager;
        private boolean cancelable = true;
        private boolean reserved = false;
        private String message = "";
        private DialogCallback singleCallback = null;
        private DialogCallback rightCallback = null;
        private DialogCallback leftCallback = null;
        private DialogCallback cancelCallback = null;
        private DialogCallback detachCallback = null;
        private int reservedInt = 0;
        private String leftText = "";
        private String rightText = "";
        private String singleText = "";
        private String messageText = "";
        private String headerText = "";
        private boolean showTitle = false;


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The fragment is wrapped in a WeakReference only when one was set, so the config's
         * fragment field stays null otherwise.
         */
        public DialogConfig build() {
            DialogConfig tCfg = new DialogConfig();
            tCfg.title = title;
            if (fragment != null) {
                tCfg.fragment = new WeakReference<>(fragment);
            }
            tCfg.fragmentManager = fragmentManager;
            tCfg.cancelable = cancelable;
            tCfg.reserved = reserved;
            tCfg.message = message;
            tCfg.singleCallback = singleCallback;
            tCfg.leftCallback = leftCallback;
            tCfg.rightCallback = rightCallback;
            tCfg.cancelCallback = cancelCallback;
            tCfg.detachCallback = detachCallback;
            tCfg.reservedInt = reservedInt;
            tCfg.leftText = leftText;
            tCfg.rightText = rightText;
            tCfg.singleText = singleText;
            tCfg.messageText = messageText;
            tCfg.headerText = headerText;
            tCfg.showTitle = showTitle;
            return tCfg;
        }


        /**
         * A null, finishing or destroyed activity is ignored and the previously set fragment
         * manager, null if none, is kept. Called after setFragment, it replaces the manager but
         * keeps the stored fragment.
         */
        public Builder setActivity(BaseActivity activity) {

            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return this;
            }

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder setFragment(BaseFragment fragment) {
            // A detached or removing fragment is ignored entirely, leaving both the fragment and
            // the manager as they were.
            if (fragment == null || fragment.isDetached() || fragment.isRemoving()) {
                return this;
            }
            this.fragment = fragment;
            FragmentManager fragmentManager = fragment.getFragmentManager();
            this.fragmentManager = fragmentManager;

            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Resolves the resource through the application context and passes it on to setMessage.
         */
        public Builder setTitleRes(int res) {
            String title = AppContext.getContext().getString(res);
            return setMessage(title);
        }


        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        public Builder setSingleCallback(DialogCallback singleCallback) {
            this.singleCallback = singleCallback;
            return this;
        }

        public Builder setRightCallback(DialogCallback rightCallback) {
            this.rightCallback = rightCallback;
            return this;
        }

        public Builder setLeftCallback(DialogCallback leftCallback) {
            this.leftCallback = leftCallback;
            return this;
        }


        public Builder setCancelCallback(DialogCallback cancelCallback) {
            this.cancelCallback = cancelCallback;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        /**
         * A non-empty header also turns showTitle on, so a later setShowTitle(false) is needed to
         * hide it again; an empty or null header leaves showTitle as it was.
         */
        public Builder setHeaderText(String headerText) {
            this.headerText = headerText;
            if (!TextUtils.isEmpty(headerText)) {
                this.showTitle = true;
            }
            return this;
        }

        public Builder setMessageText(String messageText) {
            this.messageText = messageText;
            return this;
        }

        /**
         * Resource strings are resolved at the time the setter is called, not when the dialog is
         * shown; the other ...Res setters below do the same.
         */
        public Builder setMessageRes(int res) {
            String message = AppContext.getContext().getString(res);
            return setMessageText(message);
        }

        public Builder setSingleButtonTextRes(int res) {
            String buttontext = AppContext.getContext().getString(res);
            return setSingleButtonText(buttontext);
        }

        public Builder setSingleButtonText(String singleText) {
            this.singleText = singleText;
            return this;
        }

        public Builder setRightButtonTextRes(int res) {
            String text = AppContext.getContext().getString(res);
            return setRightButtonText(text);
        }

        public Builder setRightButtonText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setLeftButtonText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setLeftButtonTextRes(int res) {
            String text = AppContext.getContext().getString(res);
            return setLeftButtonText(text);
        }
    }

}

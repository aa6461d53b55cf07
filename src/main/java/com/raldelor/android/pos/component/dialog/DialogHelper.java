/*
 * Static shortcuts that build a DialogConfig with the Builder, wrap it in an ExecuteDialogFragment
 * (message with left and right buttons) or a SingleDialogFragment (message with one button), and
 * show it through the host's fragment manager. Each builder chain here sets cancelable false, so
 * back presses and taps outside are ignored and the dialog closes only through its buttons. Each
 * helper returns the new fragment so callers can close it, or null when the host is null.
 */
package com.raldelor.android.pos.component.dialog;

import com.raldelor.android.pos.base.BaseActivity2;

public class DialogHelper {


    /**
     * A null host means nothing is shown; fragment.show additionally returns silently when the
     * manager is null or destroyed.
     */
    public static void showFragment(BaseActivity2 activity2, BaseDialogFragment fragment, String tag) {
        if (activity2 != null) {
            fragment.show(activity2.getFragmentManagerCompat(), tag);
        }
    }

    /**
     * The header enables the title row when title is non-empty; the dialog has two buttons with
     * caller-supplied labels and is not cancelable.
     */
    public static BaseDialogFragment showFullDialogWithTwoCallbacks(BaseActivity2 activity2, String title, String message, String leftText, String rightText, DialogCallback leftCallback, DialogCallback rightCallback) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setShowTitle(true).setHeaderText(title).setMessageText(message).setLeftButtonText(leftText).setRightButtonText(rightText).setRightCallback(leftCallback).setLeftCallback(rightCallback).setCancelable(false);
        return showExecuteDialog(activity2, builder.build());
    }

    /** Titled question: confirmCallback runs on the right button, cancelCallback on the left. */
    public static BaseDialogFragment showConfirmDialog(BaseActivity2 activity2, String title, String message, String leftText, String rightText, DialogCallback confirmCallback, DialogCallback cancelCallback) {
        return showFullDialogWithTwoCallbacks(activity2, title, message, leftText, rightText, confirmCallback, cancelCallback);
    }

    /**
     * Shown under the fixed tag ExecuteDialogFragment, so several open two-button dialogs share
     * one tag and a lookup by tag finds only one of them.
     */
    public static BaseDialogFragment showExecuteDialog(BaseActivity2 activity2, DialogConfig config) {
        BaseDialogFragment dialogFragment = null;
        if (activity2 != null) {
            dialogFragment = ExecuteDialogFragment.newInstance(config);
            showFragment(activity2, dialogFragment, "ExecuteDialogFragment");
        }
        return dialogFragment;
    }


    /**
     * Only the right button gets a callback; the left button just dismisses.
     */
    public static BaseDialogFragment showMessageWithButtons(BaseActivity2 activity2, String message, String leftText, String rightText, DialogCallback callback) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setMessageText(message).setLeftButtonText(leftText).setRightButtonText(rightText).setRightCallback(callback).setCancelable(false);
        return showExecuteDialog(activity2, builder.build());
    }

    /**
     * Shown under the fixed tag SingleDialogFragment; returns null without creating anything when
     * the host is null.
     */
    public static BaseDialogFragment showSingleDialog(BaseActivity2 activity2, DialogConfig config) {
        BaseDialogFragment dialogFragment = null;
        if (activity2 != null) {
            dialogFragment = SingleDialogFragment.newInstance(config);
            showFragment(activity2, dialogFragment, "SingleDialogFragment");
        }
        return dialogFragment;
    }


    /**
     * No button texts are set, so both buttons keep the labels from the layout; the callback runs
     * on the right button after the dialog is dismissed.
     */
    public static BaseDialogFragment showMessageResWithCallback(BaseActivity2 activity2, int message, DialogCallback callback) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setMessageRes(message).setRightCallback(callback).setCancelable(false);
        return showExecuteDialog(activity2, builder.build());
    }

    /**
     * Same as showMessageResWithCallback but with the message given as text.
     */
    public static BaseDialogFragment showMessageWithCallback(BaseActivity2 activity2, String message, DialogCallback callback) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setMessageText(message).setRightCallback(callback).setCancelable(false);
        return showExecuteDialog(activity2, builder.build());
    }

    /**
     * A one-button dialog with the layout's default label and no callback: pressing the button
     * only dismisses.
     */
    public static BaseDialogFragment showMessageRes(BaseActivity2 activity2, int res) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setMessageRes(res).setCancelable(false);
        return showSingleDialog(activity2, builder.build());
    }


    /**
     * Text form of showMessageRes: one default-labelled button that only dismisses.
     */
    public static BaseDialogFragment showMessage(BaseActivity2 activity2, String message) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setMessageText(message).setCancelable(false);
        return showSingleDialog(activity2, builder.build());
    }



    /**
     * Sets a header, which enables the title row when non-empty, and a custom button label; the
     * button has no callback.
     */
    public static BaseDialogFragment showTitledMessageWithButton(BaseActivity2 activity2, String title, String message, String buttonText) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setMessageText(title).setHeaderText(message).setSingleButtonText(buttonText).setCancelable(false);
        return showSingleDialog(activity2, builder.build());
    }

    /**
     * The callback runs after the single button dismisses the dialog; the button keeps its default
     * label.
     */
    public static BaseDialogFragment showSingleWithCallback(BaseActivity2 activity2, String message, DialogCallback callback) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setMessageText(message).setSingleCallback(callback).setCancelable(false);
        return showSingleDialog(activity2, builder.build());
    }

    /**
     * Titled one-button dialog with a custom label and a callback run after dismissal.
     */
    public static BaseDialogFragment showSingleTitled(BaseActivity2 host, String title, String message, String buttonText, DialogCallback callback) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setMessageText(title).setHeaderText(message).setSingleButtonText(buttonText).setSingleCallback(callback).setCancelable(false);
        return showSingleDialog(host, builder.build());
    }

    /**
     * Builds the same chain as showSingleTitled.
     */
    public static BaseDialogFragment showSingleTitledButton(BaseActivity2 activity2, String title, String message, String buttonText, DialogCallback callback) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setMessageText(title).setHeaderText(message).setSingleButtonText(buttonText).setSingleCallback(callback).setCancelable(false);
        return showSingleDialog(activity2, builder.build());
    }

    /**
     * One button with a custom label and no callback; an empty or null label keeps the default
     * one.
     */
    public static BaseDialogFragment showMessageWithButton(BaseActivity2 activity2, String message, String buttonText) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setMessageText(message).setSingleButtonText(buttonText).setCancelable(false);
        return showSingleDialog(activity2, builder.build());
    }

    /**
     * Both strings are resolved from resources when the dialog is built.
     */
    public static BaseDialogFragment showMessageResWithButtonRes(BaseActivity2 activity2, int message, int buttonText) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setMessageRes(message).setSingleButtonTextRes(buttonText).setCancelable(false);
        return showSingleDialog(activity2, builder.build());
    }

    /**
     * No header text is set here, so the dialog shows no title row.
     */
    public static BaseDialogFragment showTitledMessageWithTwoCallbacks(BaseActivity2 activity2, String title, String message, String buttonText, DialogCallback leftCallback, DialogCallback rightCallback) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setMessageText(title).setLeftButtonText(message).setRightButtonText(buttonText).setRightCallback(leftCallback).setLeftCallback(rightCallback).setCancelable(false);
        return showExecuteDialog(activity2, builder.build());
    }

    /**
     * Resolves the title resource via the builder, then builds the same two-button dialog as
     * showTitledMessageWithTwoCallbacks.
     */
    public static BaseDialogFragment showTitleResWithTwoCallbacks(BaseActivity2 activity2, int title, String message, String buttonText, DialogCallback leftCallback, DialogCallback rightCallback) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setMessageRes(title).setLeftButtonText(message).setRightButtonText(buttonText).setRightCallback(leftCallback).setLeftCallback(rightCallback).setCancelable(false);
        return showExecuteDialog(activity2, builder.build());
    }

    /**
     * Button labels come from resources; only the right button has a callback, the left one just
     * dismisses.
     */
    public static BaseDialogFragment showMessageWithButtonRes(BaseActivity2 activity2, String message, int leftButtonRes, int rightButtonRes, DialogCallback rightCallback) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setMessageText(message).setLeftButtonTextRes(leftButtonRes).setRightButtonTextRes(rightButtonRes).setRightCallback(rightCallback).setCancelable(false);
        return showExecuteDialog(activity2, builder.build());
    }


    /**
     * All three strings are resource ids resolved at build time; the right callback runs after
     * dismissal.
     */
    public static BaseDialogFragment showResWithButtons(BaseActivity2 activity2, int message, int leftButtonRes, int rightButtonRes, DialogCallback rightCallback) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setMessageRes(message).setLeftButtonTextRes(leftButtonRes).setRightButtonTextRes(rightButtonRes).setRightCallback(rightCallback).setCancelable(false);
        return showExecuteDialog(activity2, builder.build());
    }

    /**
     * A message with one button; a null buttonText keeps the default button label.
     */
    public static BaseDialogFragment showTitleMessage(BaseActivity2 activity2, String message, String buttonText) {
        return buttonText == null ? showMessage(activity2, message) : showMessageWithButton(activity2, message, buttonText);
    }

    /**
     * A question with left (cancel) and right buttons; the callback runs on the right one.
     */
    public static BaseDialogFragment showTitledMessageWithCallback(BaseActivity2 activity2, String message, String leftText, String rightText, DialogCallback callback) {
        return showMessageWithButtons(activity2, message, leftText, rightText, callback);
    }

    /**
     * Asks for confirmation; the callback runs on the right (confirm) button.
     */
    public static BaseDialogFragment showConfirm(BaseActivity2 activity2, String message, String leftText, String rightText, DialogCallback confirmCallback) {
        return showMessageWithButtons(activity2, message, leftText, rightText, confirmCallback);
    }


    /**
     * The parameter order differs from the other helpers: callback before buttonText. A null or
     * empty buttonText keeps the default label.
     */
    public static BaseDialogFragment showTips(BaseActivity2 activity2, String message, DialogCallback callback, String buttonText) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setMessageText(message).setSingleButtonText(buttonText).setSingleCallback(callback).setCancelable(false);
        return showSingleDialog(activity2, builder.build());
    }
}

/*
 * Static helpers that build a ChangeTextDialogFragment, configure it and show it on the activity's
 * dialog fragment manager in one call.
 */
package com.raldelor.android.pos.component.text;

import com.raldelor.android.pos.base.BaseActivity2;

public class TextDialogLauncher {

    /**
     * 文字修改dialog
     */
    public static void showDialog(
            BaseActivity2 activity,
            TextConfirmListener listener) {
        // Defaults are an empty title, hint and initial text, which leave the layout's own, and
        // maxLength 0, which adds no length filter.
        showDialogWithOptions(activity, listener, "", "", 0, "", true);
    }

    public static void showDialogWithOptions(BaseActivity2 activity,
                                             TextConfirmListener listener,
                                             String title,
                                             String hint,
                                             int maxLength,
                                             String initialText,
                                             boolean enableEmpty) {
        ChangeTextDialogFragment dialog = new ChangeTextDialogFragment();
        // enableEmpty is passed into configure's checkEmpty parameter.
        dialog.configure(listener, title, hint, maxLength, initialText, enableEmpty);
        // The class name serves as the fragment tag for every dialog shown here.
        dialog.show(activity.getDialogFragmentManager(), ChangeTextDialogFragment.class.getName());
    }

}

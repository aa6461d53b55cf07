/*
 * Shows and hides the soft keyboard for an EditText, or for whatever view has focus in an
 * activity, through the system InputMethodManager. The one-argument overloads fall back to the
 * application context from AppContext. Each call passes an IMMResult as the result receiver.
 * showKeyboard reads that receiver back 500 ms later and forces the keyboard open if the system
 * reported that it stayed hidden. A null context, view, activity or manager makes the call do
 * nothing.
 */
package com.raldelor.android.pos.component.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.raldelor.android.pos.base.BaseActivity2;

import unnamed.AppContext;

public class InputMethodHelper {
    public static void hideKeyboard(EditText editText) {
        hideKeyboard(AppContext.getContext(), editText);
    }

    public static void hideKeyboard(Context context, EditText editText) {
        if (context != null && editText != null) {
            // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
            InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
            IMMResult resultReceiver = new IMMResult();
            if (imm != null) {
                // Flag 0 sets neither hide restriction, so even a keyboard shown with SHOW_FORCED
                // is hidden.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0, resultReceiver);
            }
        }
    }

    public static void showKeyboard(EditText editText) {
        showKeyboard(AppContext.getContext(), editText);
    }

    public static void showKeyboard(Context context, final EditText editText) {
        if (context != null && editText != null) {
            final InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
            if (imm != null) {
                final IMMResult resultReceiver = new IMMResult();
                imm.showSoftInput(editText, 0, resultReceiver);
                // The 500 ms delay gives the input method time to deliver its result before
                // resultReceiver is read.
                editText.postDelayed(new Runnable() {
                    public void run() {
                        int result = resultReceiver.getResult();
                        // Only result 1, RESULT_UNCHANGED_HIDDEN, triggers the toggle. -1 (no
                        // result yet) and 0, 2 or 3 leave the keyboard alone. toggleSoftInput(2,
                        // 0) passes SHOW_FORCED.
                        if (result != 2 && result == 1) {
                            imm.toggleSoftInput(2, 0);
                        }
                    }
                }, 500);
                editText.requestFocus();
            }
        }
    }

    public static void hideActivityKeyboard(BaseActivity2 baseActivity2) {
        if (baseActivity2 != null) {
            Activity activity = baseActivity2.getActivity();
            if (activity != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
                IMMResult resultReceiver = new IMMResult();
                // The token comes from the activity's focused view, not from a given EditText;
                // nothing happens if no view has focus or the manager reports no active input.
                if (imm != null && imm.isActive() && activity.getCurrentFocus() != null
                        && activity.getCurrentFocus().getWindowToken() != null) {
                    // Flag 2 is HIDE_NOT_ALWAYS, so a keyboard opened with SHOW_FORCED stays
                    // visible.
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2, resultReceiver);
                }
            }
        }
    }
}

/*
 * Hosts a single-line text-editing dialog whose title, hint, length limit and starting text come
 * from configure() before it is shown. onViewCreated applies those settings to the inflated views
 * and wires both buttons. The right button trims the input, validates it and passes it to the
 * TextConfirmListener. The listener's boolean reply decides whether the dialog closes or stays
 * open for another try.
 */
package com.raldelor.android.pos.component.text;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.keyboard.InputMethodHelper;
import com.raldelor.myd.xiaosan.R;

import unnamed.ClickThrottle;
import unnamed.InputValidator;
import unnamed.ToastUtils;

public class ChangeTextDialogFragment extends BaseDialogFragment {

    /**
     * Null means confirming just closes the dialog and delivers no value.
     */
    private TextConfirmListener listener = null;
    private String title = null;
    /**
     * Zero or below leaves the input without a length filter; above zero, typing stops at that
     * many characters.
     */
    private int maxLength = 0;
    private String hint = "";
    private String initialText = "";
    /**
     * Set by configure() but not read anywhere in this class.
     */
    private boolean checkEmpty = false;
    /**
     * Never assigned in this class, so the single-value branch below runs unless a subclass
     * changes it.
     */
    private boolean multiValue = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_change_text, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView buttonLeft = (TextView) view.findViewById(R.id.textButtonLeft);
        final TextView buttonRight = (TextView) view.findViewById(R.id.textButtonRight);
        final TextView titleView = (TextView) view.findViewById(R.id.textTitle);

        final EditText input = (EditText) view.findViewById(R.id.textInput);
        // Empty or null title, hint or initial text leaves whatever the layout already shows.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(hint)) {
            input.setHint(hint);
        }
        if (maxLength > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (!TextUtils.isEmpty(initialText)) {
            input.setText(initialText);
        }
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false return from ClickThrottle.checkInterval() drops the tap, so rapid
                // repeated taps do not confirm twice.
                if (ClickThrottle.checkInterval()) {
                    if (listener != null) {
                        String value = input.getText().toString().trim();
                        if (!multiValue) {
                            // In single-value mode, each run of internal whitespace becomes one
                            // comma, so "a b   c" becomes "a,b,c" before validation.
                            value = value.replaceAll("\\s+", ",");
                        }
                        // Input that is empty after trimming does nothing: no toast, no callback,
                        // and the dialog stays open.
                        if (!TextUtils.isEmpty(value)) {
                            if (multiValue) {
                                if (InputValidator.isAlnumSpaceText(value)) {
                                    // A false reply from the listener keeps the dialog and
                                    // keyboard up so the user can edit and retry.
                                    if (listener.confirm(value)) {
                                        InputMethodHelper.hideKeyboard(input);
                                        dismissSafely();
                                    }
                                } else {
                                    ToastUtils.showToast(R.string.error_text_name);
                                }
                            } else {
                                if (InputValidator.isAlnumText(value)) {
                                    if (listener.confirm(value)) {
                                        InputMethodHelper.hideKeyboard(input);
                                        dismissSafely();
                                    }
                                } else {
                                    ToastUtils.showToast(R.string.error_text_name);
                                }
                            }
                        }
                    } else {
                        // With no listener set, the right button acts as a plain close.
                        dismissSafely();
                    }
                }
            }
        });

        // cancelable and dismissListener come from BaseDialogFragment; tapping the dialog's root
        // view then dismisses it.
        if (cancelable) {
            view.setOnClickListener(dismissListener);
        }
    }

    /**
     * Must run before the dialog's view is created, because onViewCreated reads these fields only
     * once.
     */
    public void configure(TextConfirmListener textConfirmListener, String title,
                          String hint, int maxLength, String text, boolean checkEmpty) {
        this.title = title;
        this.listener = textConfirmListener;
        this.hint = hint;
        this.maxLength = maxLength;
        this.initialText = text;
        this.checkEmpty = checkEmpty;
    }

}

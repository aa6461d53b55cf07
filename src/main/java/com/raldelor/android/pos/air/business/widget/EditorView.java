/*
 * Wraps one single-line EditText in a FrameLayout so that an on-screen keyboard can type into it
 * through appendText and dispatchKeyEvent. Callers reach the field itself through getEditText and
 * getText.
 */
package com.raldelor.android.pos.air.business.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Input box filled from an on-screen keyboard: text is appended at the cursor and key events
 * (e.g. delete) go to the inner EditText.
 */
public class EditorView extends FrameLayout {
    private EditText editText;

    public EditorView(Context context) {
        this(context, null);
    }

    public EditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void appendText(String text) {
        // getSelectionStart and getSelectionEnd return -1 when the field has no selection, so both
        // are clamped to 0 and the text then goes in at the start.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // min and max order the two ends, because a selection can run backwards; e.g. a cursor at
        // 3 replaces the empty range 3 to 3, which inserts, and a selection from 5 back to 2 is
        // replaced from 2 to 5.
        editText.getText().replace(Math.min(start, end), Math.max(start, end), text);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event given to the frame goes to the inner field, and its result is returned
        // so the caller knows whether it was handled.
        return editText.dispatchKeyEvent(event);
    }
}

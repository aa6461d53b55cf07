/*
 * An edit box that keeps the system soft keyboard hidden and types through a shared SKeyboardView
 * instead, switching it between a numeric and an English Keyboard. bindKeyboardView must be called
 * to hand over the keyboard view and its container; until then, touches only hide the system
 * keyboard and nothing is shown. The keyboard view reports key events back through the
 * OnKeyboardActionListener methods here, which edit the text, switch layouts or hide the panel.
 * setCurrentKeyboard tells the keyboard view which layout is active so it can draw its custom
 * keys.
 */
package com.raldelor.android.pos.widget;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.pos.component.keyboard.InputMethodHelper;
import com.raldelor.myd.xiaosan.R;

import java.util.Arrays;
import java.util.List;

/**
 * 自定义键盘输入框
 */
public class KEditView extends AppCompatEditText
        implements KeyboardView.OnKeyboardActionListener {

    private Context context;
    private Keyboard numberKeyboard;
    private Keyboard englishKeyboard;
    private SKeyboardView keyboardView;
    private ViewGroup container;
    private int mode = 0;
    /**
     * Tracks which of the two layouts is on the keyboard view; toggleKeyboard flips it, and
     * onPress uses it to allow key previews only on the English layout.
     */
    private boolean numberMode = true;

    public KEditView(Context context) {
        this(context, null);
    }

    public KEditView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public KEditView(Context c, AttributeSet attrs, int defStyleAttr) {
        super(c, attrs, defStyleAttr);
        this.context = c;
        initKeyboards();
    }

    private void initKeyboards() {
        numberKeyboard = new Keyboard(context, R.xml.keyboard_number);
        englishKeyboard = new Keyboard(context, R.xml.keyboard_english);
    }

    /**
     * Replaces the default layouts; it has to come before bindKeyboardView, since binding is what
     * puts a layout on the keyboard view.
     */
    public void setKeyboards(int numBoardId, int enBoardId) {
        numberKeyboard = new Keyboard(context, numBoardId);
        englishKeyboard = new Keyboard(context, enBoardId);
    }

    /**
     * 绑定键盘到根视图
     */
    public void bindKeyboardView(ViewGroup parentView, SKeyboardView keyboard, boolean numberMode) {
        container = parentView;
        keyboardView = keyboard;
        this.numberMode = numberMode;

        if (numberMode) {
            keyboardView.setKeyboard(numberKeyboard);
            // 0 selects the numeric drawing path in SKeyboardView and 1 the English one.
            keyboardView.setCurrentKeyboard(0);
        } else {
            keyboardView.setKeyboard(englishKeyboard);
            keyboardView.setCurrentKeyboard(1);
        }

        keyboardView.setEnabled(true);
        // Previews start off for the numeric layout; on the English layout, onPress then turns
        // them on or off per key.
        keyboardView.setPreviewEnabled(numberMode ? false : true);
        keyboardView.setOnKeyboardActionListener(this);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        InputMethodHelper.hideKeyboard(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the keyboard view and container references so a detached field stops driving them;
        // showKeyboard and hideKeyboard do nothing while the keyboard view is null.
        InputMethodHelper.hideKeyboard(KEditView.this);
        keyboardView = null;
        container = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so the whole gesture stays with this view. The system keyboard is
        // hidden on every event, and the custom one is shown when the finger lifts.
        super.onTouchEvent(event);
        InputMethodHelper.hideKeyboard(KEditView.this);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!isKeyboardShowing()) {
                showKeyboard();
            }
        }
        return true;

    }

    @Override
    public void onPress(int primaryCode) {
        if (!numberMode) {
            setPreview(primaryCode);
        }
    }

    @Override
    public void onRelease(int primaryCode) {
        switch (primaryCode) {
            // Done is handled on release rather than in onKey, which ignores negative codes.
            case Keyboard.KEYCODE_DONE:
                hideKeyboard();
                break;
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable editable = getText();
        int start = getSelectionStart();
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                // The delete key empties the whole text, not one character, and does so only when
                // the cursor is past the start.
                if (editable != null && editable.length() > 0 && start > 0) {
                    editable.clear();
                }
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                toggleKeyboard();
                break;
            default:
                // Any other non-negative key code is inserted as its character in upper case at the cursor.
                if (primaryCode >= 0) {
                    // For example, code 97 becomes "a" and is inserted as "A".
                    editable.insert(start, Character.toString((char) primaryCode).toUpperCase());
                }
        }
    }

    private void toggleKeyboard() {
        if (numberMode) {
            keyboardView.setKeyboard(englishKeyboard);
            keyboardView.setCurrentKeyboard(1);
        } else {
            keyboardView.setKeyboard(numberKeyboard);
            keyboardView.setCurrentKeyboard(0);
        }
        numberMode = !numberMode;

    }

    /**
     * 功能键和空格键不显示按键预览
     */
    private void setPreview(int c) {
        // Arrays.asList boxes these int constants to Integer, so contains(c) compares boxed
        // values; 32 is the space key code.
        List specials = Arrays.asList(
                Keyboard.KEYCODE_MODE_CHANGE,
                Keyboard.KEYCODE_DELETE,
                Keyboard.KEYCODE_SHIFT,
                Keyboard.KEYCODE_DONE,
                32);
        if (specials.contains(c)) {
            keyboardView.setPreviewEnabled(false);
        } else {
            keyboardView.setPreviewEnabled(true);
        }
    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning hideKeyboard's result consumes Back only when the custom keyboard was visible;
        // otherwise false is returned without calling super, and the event goes on to the next
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return hideKeyboard();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏键盘
     */
    public boolean hideKeyboard() {
        boolean hide = false;
        if (keyboardView != null && keyboardView.getVisibility() == View.VISIBLE) {
            // The keyboard becomes INVISIBLE but its container GONE, so showKeyboard checks for
            // both states.
            keyboardView.setVisibility(View.INVISIBLE);
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            hide = true;
        }
        return hide;
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        if (keyboardView != null) {
            // Takes focus and hides the system keyboard again before revealing the custom one,
            // since focusing an edit box can bring the system keyboard up.
            requestFocus();
            requestFocusFromTouch();
            InputMethodHelper.hideKeyboard(KEditView.this);
            int visibility = keyboardView.getVisibility();
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                keyboardView.setVisibility(View.VISIBLE);
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public boolean isKeyboardShowing() {
        if (keyboardView != null && keyboardView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

}

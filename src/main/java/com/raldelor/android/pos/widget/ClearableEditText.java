/*
 * Extends the custom-keyboard edit box with a tinted clear icon in the right compound-drawable
 * slot, shown only while the field is focused and non-empty. The view registers itself with the
 * superclass as its own touch, focus and text listener. The public setters are overridden to store
 * one outside listener of each kind, and the self-handlers forward to it after doing their own
 * work. A touch inside the icon's strip at the right edge empties the text and notifies the clear
 * listener instead of reaching the outside touch listener.
 */
package com.raldelor.android.pos.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raldelor.myd.xiaosan.R;

import unnamed.TintUtils;

/**
 * 带清除图标的输入框
 */
public class ClearableEditText extends KEditView
        implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {

    /**
     * Tinted with the hint text colour, and given bounds of a square of its intrinsic height once
     * in initView.
     */
    private Drawable clearIcon;
    private ClearListener clearListener;
    private TextWatcher textWatcher;
    private OnFocusChangeListener focusListener;
    private OnTouchListener touchListener;

    public ClearableEditText(Context context) {
        super(context);
        initView(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        Drawable normalIcon = ContextCompat.getDrawable(context, R.drawable.edt_clean_icon);
        Drawable tintIcon = TintUtils.wrap(normalIcon);
        TintUtils.setTint(tintIcon, getCurrentHintTextColor());
        clearIcon = tintIcon;
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicHeight(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // These calls must go through super, because the overrides below only store outside
        // listeners; calling them here would never register this view.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        super.addTextChangedListener(this);
    }

    /**
     * Keeps the left, top and bottom drawables and only swaps the right slot between the icon and
     * null; the setVisible flag is also what the hit test in onTouch reads.
     */
    private void setClearIconVisible(boolean visible) {
        clearIcon.setVisible(visible, false);
        Drawable[] compoundDrawables = getCompoundDrawables();
        setCompoundDrawables(
                compoundDrawables[0],
                compoundDrawables[1],
                visible ? clearIcon : null,
                compoundDrawables[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Gated on focus so that text set while the field is unfocused does not reveal the icon;
        // onFocusChange catches up when focus arrives.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }

        if (textWatcher != null) {
            textWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }
    }

    /**
     * Focus change event
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * touch event
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The hit strip is everything to the right of width minus right padding minus icon width;
        // for example, width 400, padding 16 and icon 48 give x > 336. Every event in the strip is
        // consumed and reported to the clear listener, down and move included, but the text is
        // emptied only on ACTION_UP.
        int x = (int) event.getX();
        boolean isInnerWidth =
                x > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth();

        if (clearIcon.isVisible() && isInnerWidth) {//显示关闭图标并且点击了
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            if (clearListener != null) {
                clearListener.onClear(v);
            }
            return true;
        }
        if (touchListener != null) {//调用用户自定义的listener
            return touchListener.onTouch(v, event);
        }

        return false;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        this.focusListener = l;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        touchListener = l;
    }

    /**
     * Only one outside watcher is kept: each call replaces the previous one, and it is invoked
     * after the icon update.
     */
    @Override
    public void addTextChangedListener(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public void setClear(Drawable clear) {
        this.clearIcon = clear;
    }

    public void setClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public interface ClearListener {
        void onClear(View v);
    }
}

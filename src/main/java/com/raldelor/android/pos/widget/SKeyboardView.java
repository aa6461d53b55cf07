/*
 * A KeyboardView that, after the standard drawing pass, paints over the delete key (code -5) with
 * a custom background drawable and a centred white label. Which drawing path runs depends on
 * keyboardType, set through setCurrentKeyboard as 0 for numeric or 1 for English; with the initial
 * -1 or any other value, nothing extra is drawn. The paint and text-bounds rectangle are created
 * once and reused for every key label.
 */
package com.raldelor.android.pos.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.raldelor.android.pos.base.DinnerApplication;
import com.raldelor.myd.xiaosan.R;

import java.util.List;

/**
 * 自定义键盘视图
 */
public class SKeyboardView extends KeyboardView {
    /**
     * Stays -1 until setCurrentKeyboard is called, which leaves the view with only the standard
     * drawing.
     */
    private int keyboardType = -1;
    private Rect textBounds;
    private Context context;
    private Paint paint;

    public SKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    public SKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        textBounds = new Rect();
        paint = new Paint();
        // The size is in raw pixels, so the label does not scale with screen density.
        paint.setTextSize(24);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("white"));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is painted over until a keyboard has been set.
        if (getKeyboard() == null) {
            return;
        }
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        if (keyboardType == 0) {
            drawKeysForNumberMode(keys, canvas);
        } else if (keyboardType == 1) {
            drawKeysForEnglishMode(keys, canvas);
        }
    }

    /**
     * 数字键盘绘制
     */
    private void drawKeysForNumberMode(List<Keyboard.Key> keys, Canvas canvas) {
        for (Keyboard.Key key : keys) {
            if (key.codes[0] == -5) {//删除键
                drawKeyBackground(R.drawable.skey_colorff553a, canvas, key);
                drawKeyLabel(canvas, key);
            }
        }
    }

    /**
     * 英文键盘绘制
     */
    private void drawKeysForEnglishMode(List<Keyboard.Key> keys, Canvas canvas) {
        for (Keyboard.Key key : keys) {
            if (key.codes[0] == -5) {//删除键
                drawKeyBackground(R.drawable.skey_colorff553a, canvas, key);
                drawKeyLabel(canvas, key);
            }
        }
    }

    /**
     * 设置当前键盘模式
     *
     * @param keyboardType 数字-0 英文-1
     */
    public void setCurrentKeyboard(int keyboardType) {
        this.keyboardType = keyboardType;
        // Invalidates so the overlay matches the new type right after a layout switch.
        invalidate();
    }

    /**
     * 按键背景绘制
     */
    private void drawKeyBackground(int resId, Canvas canvas, Keyboard.Key key) {
        // The drawable is fetched from the application context each time the key is drawn. The
        // key's current state is applied so a state-list drawable can show it pressed or normal,
        // except for keys whose first code is 0.
        Drawable buttonDrawable = ContextCompat.getDrawable(DinnerApplication.instance, resId);
        int[] drawableState = key.getCurrentDrawableState();
        if (key.codes[0] != 0) {
            buttonDrawable.setState(drawableState);
        }
        // The bounds cover the key's full rectangle in keyboard coordinates.
        buttonDrawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        buttonDrawable.draw(canvas);
    }

    /**
     * 绘制按键上的文字
     *
     * @param canvas 画布
     * @param key    键盘按键
     */
    private void drawKeyLabel(Canvas canvas, Keyboard.Key key) {
        if (this.keyboardType == 0) {
            if (key.label != null) {
                paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), textBounds);
                // The CENTER alignment centres the label horizontally. The baseline is pushed down
                // by half the text height to centre it vertically; for example, y 100, height 80
                // and text height 18 give 100 + 40 + 9 = 149 (integer division).
                canvas.drawText(
                        key.label.toString(),
                        key.x + key.width / 2,
                        key.y + key.height / 2 + textBounds.height() / 2,
                        paint
                );
            }
        } else if (this.keyboardType == 1) {
            if (key.label != null) {
                paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), textBounds);
                canvas.drawText(
                        key.label.toString(),
                        key.x + key.width / 2,
                        key.y + key.height / 2 + textBounds.height() / 2,
                        paint
                );
            }
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

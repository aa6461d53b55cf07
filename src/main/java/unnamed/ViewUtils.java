/*
 * Static view helpers; the overloads that take no Context use the application context from
 * AppContext.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * 视图常用操作：dp 换算、取颜色与图片、设置背景、抖动动画
 */
public class ViewUtils {

    public static int dpToPx(float dp) {
        // The conversion and its rounding are done by DimenUtil.dip2px.
        return DimenUtil.dip2px(AppContext.getContext(), dp);
    }

    public static int getColor2(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static int getColorById(int colorId) {
        return ContextCompat.getColor(AppContext.getContext(), colorId);
    }

    public static Drawable getDrawableById(int drawableId) {
        return ContextCompat.getDrawable(AppContext.getContext(), drawableId);
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setBackgroundResource(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    /**
     * 换背景（0 为去掉背景）而保留原来的内边距
     */
    public static void setBackgroundKeepPadding(View view, int resId) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        // setBackgroundResource can replace the padding with the new drawable's own, so the four
        // values saved above are restored.
        view.setBackgroundResource(resId);
        view.setPadding(left, top, right, bottom);
    }

    /**
     * 左右抖动 distance 像素，一次 duration 毫秒，repeatCount 为 -1 时一直重复；返回已开始的动画
     */
    public static Animator shakeView(View view, int distance, int duration, int repeatCount) {
        // Keyframes 0, -d, d, -d, d, 0 give two full swings per cycle that end at rest; for
        // example distance 10 moves between -10 and 10 px.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, -distance, distance, -distance, distance, 0);
        animator.setDuration(duration);
        // -1 equals ValueAnimator.INFINITE, so the animation runs until the returned animator is
        // cancelled.
        animator.setRepeatCount(repeatCount);
        animator.start();
        return animator;
    }
}

/*
 * Resource and view helpers. When no context is given they fall back to the app-wide context from
 * AppContextHolder, choose the lookup suited to the API level, and log failures and return a
 * default instead of throwing. The view helpers set backgrounds, convert dp to pixels, and start
 * property animations, which are returned so callers can cancel them.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

@SuppressWarnings("deprecation")
public class ResourceUtil {
    public static Drawable getDrawableById(int id) {
        Context context = AppContextHolder.getContext();
        return getDrawable2(context, id);
    }

    public static Drawable getDrawable2(Context context, int id) {
        Drawable result = null;
        try {
            // A null context is replaced by the global one. Lookup failures, such as an unknown
            // id, are logged and null is returned.
            context = context == null ? AppContextHolder.getContext() : context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                result = context.getDrawable(id);
            } else {
                result = context.getResources().getDrawable(id);
            }
        } catch (Exception ex) {
            Logger.error("", ex);
        }
        return result;
    }

    public static int getColor2(Context context, int id) {
        // 0 is returned on failure, which as a color is fully transparent.
        int result = 0;
        try {
            context = context == null ? AppContextHolder.getContext() : context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                result = context.getColor(id);
            } else {
                result = context.getResources().getColor(id);
            }
        } catch (Exception ex) {
            Logger.error("", ex);
        }
        return result;
    }

    public static String getStringById(int id) {
        return getString3(null, id);
    }

    public static String getString3(Context context, int id) {
        // Failures return this empty string rather than throwing.
        String result = "";
        try {
            context = context == null ? AppContextHolder.getContext() : context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                result = context.getString(id);
            } else {
                result = context.getResources().getString(id);
            }
        } catch (Exception ex) {
            Logger.error("", ex);
        }
        return result;
    }

    public static int getColorById(int id) {
        return getColor2(null, id);
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view == null) {
            return;
        }
        // API levels above 16 use setBackground; 16 and below use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static void setBackgroundKeepPadding(View view, int resid) {
        // Padding is saved first because setting a background resource can replace the view's
        // padding with the drawable's own.
        int paddTop = view.getPaddingTop();
        int paddBottom = view.getPaddingBottom();
        int paddLeft = view.getPaddingLeft();
        int paddRight = view.getPaddingRight();

        view.setBackgroundResource(resid);

        view.setPadding(paddLeft, paddTop, paddRight, paddBottom);
    }

    public static int dpToPx(DisplayMetrics displayMetrics, float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 is 4.5 px, which gives 5.
        return (int) (px + 0.5f);
    }

    public static int dpToPx(float dp) {
        Context context = AppContextHolder.getContext();
        return dpToPx(context.getResources().getDisplayMetrics(), dp);
    }

    public static void setBackgroundResource(View view, int resid) {
        if (view == null) {
            return;
        }
        view.setBackgroundResource(resid);
    }

    public static Animator shakeView(View view, float shakeDegrees, long duration, int repeat) {
        if (view == null) {
            return null;
        }
        // Rotation swings to plus, minus, plus and minus shakeDegrees across the first half of
        // each cycle, returns to 0, then holds at 0, so each shake is followed by a pause.
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofKeyframe(View.ROTATION,
                        Keyframe.ofFloat(0f, 0f),
                        Keyframe.ofFloat(.1f, shakeDegrees),
                        Keyframe.ofFloat(.2f, -shakeDegrees),
                        Keyframe.ofFloat(.3f, shakeDegrees),
                        Keyframe.ofFloat(.4f, -shakeDegrees),
                        Keyframe.ofFloat(.5f, 0f),
                        Keyframe.ofFloat(.6f, 0f),
                        Keyframe.ofFloat(.7f, 0f)));
        anim.setDuration(duration);
        // The repeat count is extra cycles, so repeat 2 plays three shakes, each lasting duration
        // milliseconds.
        anim.setRepeatCount(repeat);
        anim.start();
        return anim;
    }

    public static Animator flashBackground(final View view, View measureView, long duration, int repeat, final int finalResId) {
        if (view == null) {
            return null;
        }
        // measureView must already be measured, because its measured size is copied into view's
        // layout params.
        view.getLayoutParams().width = measureView.getMeasuredWidth();
        view.getLayoutParams().height = measureView.getMeasuredHeight();
        view.setBackgroundResource(finalResId);
        // The hardware layer is kept for the run of the animation and released in onAnimationEnd.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Animates setBackgroundColor by reflection between two colors that share one RGB value,
        // from nearly opaque to fully transparent. ArgbEvaluator blends each channel separately
        // instead of interpolating the raw ints.
        ValueAnimator anim = ObjectAnimator.ofInt(view, "BackgroundColor", 0xF6FF1616, 0x00FF1616);
        anim.setEvaluator(new ArgbEvaluator());
        anim.setRepeatCount(repeat);
        // REVERSE makes alternate cycles run backwards, so the color fades out and back in.
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setDuration(duration);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When the animation ends, the layer is dropped and the resource background
                // restored, since the animation had replaced it with a plain color.
                view.setLayerType(View.LAYER_TYPE_NONE, null);
                view.setBackgroundResource(finalResId);
            }
        });
        anim.start();
        return anim;
    }

}

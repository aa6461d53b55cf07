package com.raldelor.android.pos.business.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

/**
 * Builds rounded GradientDrawables; all size arguments are in dp and converted to px here.
 */
public class DrawableUtils {

    private static final String TAG = DrawableUtils.class.getSimpleName();

    private static final int DEFAULT_STROKE_COLOR = Color.parseColor("#dcdcdc");

    /**
     * 生成一个没有描边的圆角矩形(等比例有底色)
     *
     * @param context 上下文
     * @param color   底色
     * @param radius  圆角半径dp
     */
    public static Drawable createRoundedDrawable(Context context, int color, int radius) {
        // Stroke width -1 converts to a negative px width; the stroke color then becomes the
        // default gray.
        return createRoundedDrawable(context, color, DEFAULT_STROKE_COLOR, -1, radius);
    }

    /**
     * 生成一个指定圆角大小指定描边的矩形(等比例的)
     *
     * @param context      上下文
     * @param color        底色
     * @param strokeColor  描边颜色
     * @param strokeWidth  描边宽度dp
     * @param cornerRadius 圆角半径dp
     */
    public static Drawable createRoundedDrawable(Context context, int color, int strokeColor, int strokeWidth, int cornerRadius) {
        // Shape 0 is GradientDrawable.RECTANGLE.
        return createRoundedDrawable(context, color, strokeColor, strokeWidth, cornerRadius, 0);
    }

    /**
     * 生成一个矩形
     *
     * @param context      上下文
     * @param color        底色
     * @param strokeColor  描边颜色
     * @param strokeWidth  描边宽度dp
     * @param cornerRadius 圆角半径dp
     */
    private static Drawable createRoundedDrawable(Context context, int color, int strokeColor, int strokeWidth, int cornerRadius, int shape) {
        return buildGradientDrawable(context, color, strokeColor, strokeWidth, cornerRadius, shape, GradientDrawable.LINEAR_GRADIENT);
    }

    /**
     * 生成渐变矩形
     *
     * @param context      上下文
     * @param color        底色
     * @param strokeColor  描边颜色
     * @param strokeWidth  描边宽度dp
     * @param cornerRadius 圆角半径dp
     * @param gradientType 渐变类型
     */
    private static Drawable buildGradientDrawable(Context context, int color, int strokeColor, int strokeWidth, int cornerRadius, int shape, int gradientType) {
        //参数合法性校验
        if (cornerRadius < 0) {
            cornerRadius = -1;
        }

        if (shape < 0 || shape > 2) {
            shape = GradientDrawable.RECTANGLE;
        }

        if (gradientType < 0 || gradientType > 2) {
            gradientType = GradientDrawable.LINEAR_GRADIENT;
        }

        // -1 is also opaque white as an ARGB int, so white strokes are replaced by the default
        // gray too.
        if (strokeColor == Color.TRANSPARENT || strokeColor == -1) {
            strokeColor = DEFAULT_STROKE_COLOR;
        }

        // The cast truncates, e.g. 5 dp at density 1.5 gives 7 px.
        strokeWidth = dpToPx(context, strokeWidth);
        cornerRadius = dpToPx(context, cornerRadius);

        //生成渐变背景
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setGradientType(gradientType);
        gradientDrawable.setShape(shape);

        //设置圆角半径
        gradientDrawable.setCornerRadius(cornerRadius);

        //设置边框
        gradientDrawable.setStroke(strokeWidth, strokeColor);

        return gradientDrawable;
    }

    /**
     * dp 转 px
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

}

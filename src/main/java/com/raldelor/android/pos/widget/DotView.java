/*
 * Draws a row of dotCount circles as a page indicator, filling the one at selectedIndex white and
 * the rest grey. init caches screen width and density and sizes radius and gap at 10 dp each.
 * setDotState supplies the counts, creates the paint and computes the horizontal start, and onDraw
 * lays the dots out from that start. setDotState has to run before the first draw, because the
 * paint exists only after it.
 */
package com.raldelor.android.pos.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotView extends View {
    public DotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DotView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 屏幕宽度
     */
    private int screenWidth;

    /**
     * 屏幕密度
     */
    private float density;

    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 小圆点半径
     */
    private float radius;

    /**
     * 间距
     */
    private float spacing;

    /**
     * 选中的点
     */
    private int selectedIndex;

    /**
     * 点的数量
     */
    private int dotCount;

    /**
     * 开始位置
     */
    private float startX;

    private Context context;

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.density = getResources().getDisplayMetrics().density;
        this.radius = 10 * density;
        this.spacing = 10 * density;
    }

    /**
     * 设置点的状态
     */
    public void setDotState(int selectedIndex, int dotCount) {
        this.selectedIndex = selectedIndex;
        this.dotCount = dotCount;
        this.paint = new Paint();
        // Centres the row across the screen width, leaving room for two extra gaps. With density 2
        // (radius and spacing 20 px), 3 dots and a 1080 px screen, the row takes 3·40 + 5·20 =
        // 220, so startX = (1080 − 220) / 2 = 430.
        startX = (screenWidth - (dotCount * 2 * radius + (dotCount + 2) * spacing)) / 2;

        this.postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        for (int i = 0; i < dotCount; i++) {
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#FFFFFF"));
            } else {
                paint.setColor(Color.parseColor("#858585"));
            }
            // Each centre steps by one gap plus one diameter, giving 430, 490 and 550 in the
            // example above; every centre sits at y = radius, so the dots touch the top edge.
            canvas.drawCircle(startX + i * spacing + i * radius * 2, radius, radius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = widthSpecSize;
        // Without an exact size, the view asks for one dot's diameter plus padding in each
        // direction, whatever dotCount is.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            width = (int) (getPaddingLeft() + radius * 2 + getPaddingRight());
        }

        int height = heightSpecSize;
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            height = (int) (getPaddingTop() + radius * 2 + getPaddingBottom());
        }

        setMeasuredDimension(width, height);
    }

}

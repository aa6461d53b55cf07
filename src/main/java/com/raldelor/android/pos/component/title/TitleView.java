/*
 * Title-bar widget that inflates a three-part layout into itself and exposes its left, middle and
 * right text views. Clicks on the side views go to an optional TitleCallback set later. The right
 * view can be shown with text and a trailing icon, or hidden.
 */
package com.raldelor.android.pos.component.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.R;

public class TitleView extends RelativeLayout {

    public TitleView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Only this constructor reads the titleStr XML attribute; the three-argument one ignores it.
     */
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.titleview);
        String titleStr = mTypedArray.getString(R.styleable.titleview_titleStr);
        // A missing attribute leaves the middle text from the layout unchanged.
        if (titleStr != null) {
            titleMiddleTv.setText(titleStr);
        }
        // Returns the TypedArray to the framework's pool; it must not be used afterwards.
        mTypedArray.recycle();
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private TextView titleLeftTv;
    private TextView titleMiddleTv;
    private TextView titleRightTv;

    /**
     * bindViews must run after inflation, since it looks up children that exist only once the
     * layout is attached.
     */
    protected void initView(Context context) {
        inflate(context, R.layout.view_title, this);
        bindViews();
    }

    public void setMiddle(String middle) {
        titleMiddleTv.setText(middle);
    }

    public TextView getTitleLeftTv(){
        return titleLeftTv;
    }

    public TextView getTitleRightTv(){
        return titleRightTv;
    }

    private TitleCallback titleCallBack;

    /**
     * A null argument is ignored, so a callback once set cannot be cleared through this method.
     */
    public void setTitleCallBack(TitleCallback titleCallBack) {
        if (titleCallBack != null) {
            this.titleCallBack = titleCallBack;
        }
    }

    /**
     * Empty text keeps the current label, and a drawableId of 0 adds no icon.
     */
    public void setRightButton(String txt, boolean display, int drawableId) {
        if (display) {
            titleRightTv.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(txt)) {
                titleRightTv.setText(txt);
            }
            if (drawableId != 0) {
                Drawable drawable = getResources().getDrawable(drawableId);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                titleRightTv.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            // INVISIBLE, unlike GONE, keeps the right view's space, so the middle title does not
            // shift.
            titleRightTv.setVisibility(INVISIBLE);
        }
    }

    private void bindViews() {
        titleLeftTv = (TextView) findViewById(R.id.tv_title_left);
        titleMiddleTv = (TextView) findViewById(R.id.tv_title_middle);
        titleRightTv = (TextView) findViewById(R.id.tv_title_right);
        // Clicks before a callback is set are silently ignored.
        titleLeftTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleCallBack != null) {
                    titleCallBack.onLeftClick();
                }
            }
        });
        titleRightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleCallBack != null) {
                    titleCallBack.onRightClick();
                }
            }
        });
    }
}

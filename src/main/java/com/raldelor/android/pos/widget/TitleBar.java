/*
 * Builds its two text views in code: a "<" back view and an 18sp title beside it. A back tap goes
 * to the ClickListener set through setOnBackClickListener, if there is one.
 */
package com.raldelor.android.pos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Page title bar: a back button on the left and the title beside it.
 */
public class TitleBar extends LinearLayout {

    /**
     * Back-button callback; the three names are one callback, override the one you like.
     */
    public static abstract class ClickListener {
        /**
         * Calls pass down from onBackClick to onClick to onClick2, so overriding any one of them
         * catches the tap. Overriding a higher one without calling super cuts off the ones below
         * it.
         */
        public void onBackClick() {
            onClick();
        }

        public void onClick() {
            onClick2();
        }

        public void onClick2() {
        }
    }

    private TextView backView;
    private TextView titleView;
    private ClickListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp in pixels, e.g. 24 at density 2; the cast drops any fraction.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        backView = new TextView(context);
        backView.setText("<");
        backView.setPadding(pad, pad, pad, pad);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be set or swapped after
                // construction; with none set, the tap does nothing.
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
        addView(backView);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        addView(titleView);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setOnBackClickListener(ClickListener listener) {
        this.listener = listener;
    }
}

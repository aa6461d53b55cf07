/*
 * Uses one TextView to show the load state as text. setState sets the text and visibility, and a
 * tap calls the FooterListener only in the failed state. PullRecyclerView drives it through
 * setLoadState when it is the adapter's footer.
 */
package com.raldelor.android.pos.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Load-more footer of a PullRecyclerView; shows the load state and retries on a tap after a failure.
 */
public class FooterView extends TextView implements View.OnClickListener {
    public static final int STATE_LOADING = 1;
    public static final int STATE_IDLE = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_NO_MORE = 4;
    public static final int STATE_EMPTY = 5;

    public interface FooterListener {
        void onLoadMore();
    }

    private FooterListener listener;
    private int state = STATE_IDLE;

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setOnClickListener(this);
        // Starts idle, with blank text but visible.
        setState(STATE_IDLE);
    }

    public void setOnFooterViewListener(FooterListener listener) {
        this.listener = listener;
    }

    public void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_LOADING:
                setText("正在加载...");
                break;
            case STATE_FAILED:
                setText("加载失败，点击重试");
                break;
            case STATE_NO_MORE:
                setText("没有更多了");
                break;
            // Idle and empty both show no text; empty is also hidden below.
            default:
                setText("");
                break;
        }
        setVisibility(state == STATE_EMPTY ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (state == STATE_FAILED && listener != null) {
            // Switching to loading first makes further taps do nothing until a new state is set,
            // so each failure gives a single retry call.
            setState(STATE_LOADING);
            listener.onLoadMore();
        }
    }
}

/*
 * Switches between two caller-supplied overlay views by state. setErrorView and setLoadingView add
 * them full-size and hidden, setState shows at most one of them, and a tap on the error view goes
 * to whichever retry listener is registered at that time.
 */
package com.raldelor.android.pos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows the loading view while a job runs (State.ing), the error view when it failed (State.error)
 * and nothing when done; a tap on the error view asks the OnRetryListener to try again.
 */
public class RefreshView extends FrameLayout {

    public enum State {
        ing, done, error
    }

    public interface OnRetryListener {
        void onRetry();
    }

    private View errorView;
    private View loadingView;
    private OnRetryListener retryListener;

    public RefreshView(Context context) {
        super(context);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setErrorView(View view) {
        errorView = replace(errorView, view);
        // The listener is read on each tap, so setOnRetryListener works whether it is called
        // before or after this.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    public void setLoadingView(View view) {
        loadingView = replace(loadingView, view);
    }

    /**
     * Removes the view being replaced, then adds the new one hidden and filling the frame. It is
     * added last, so it draws above earlier children.
     */
    private View replace(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    /**
     * done hides both views. A view not yet set is skipped, so setState may be called before
     * setup.
     */
    public void setState(State state) {
        if (loadingView != null) {
            loadingView.setVisibility(state == State.ing ? VISIBLE : GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(state == State.error ? VISIBLE : GONE);
        }
    }
}

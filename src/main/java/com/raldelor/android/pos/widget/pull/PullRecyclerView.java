/*
 * Wraps a RecyclerView in a SwipeRefreshLayout, through a FrameLayout that can also hold an empty
 * view. A swipe or startRefresh asks the PullListener for the first page, and scrolling to the end
 * asks for more when allowed. The caller ends either one with finishLoad, which records loadState
 * and shows it on the adapter's FooterView. loadState gates load-more: while it is loading, no
 * more or empty, reaching the end triggers nothing.
 */
package com.raldelor.android.pos.widget.pull;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * RecyclerView with pull-to-refresh at the start (action 0) and load-more at the end (action 1).
 * Load states passed to finishLoad/setLoadState: 1 loading, 2 done, 3 failed, 4 no more, 5 empty.
 */
public class PullRecyclerView extends SwipeRefreshLayout {
    public static final int ACTION_REFRESH = 0;
    public static final int ACTION_LOAD_MORE = 1;

    public interface PullListener {
        void onRefresh();

        void onLoadMore();

        void onPullDown();

        void onScrollChanged(int scrollY);
    }

    private RecyclerView recyclerView;
    private FrameLayout content;
    private View emptyView;
    private PullListener listener;
    private boolean enablePullToEnd;
    private int loadState = FooterView.STATE_IDLE;

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new FrameLayout(context);
        recyclerView = new RecyclerView(context);
        content.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The swipe may start only when the list cannot move back in either direction, so
        // horizontal lists also refresh only from their start.
        setOnChildScrollUpCallback(new OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                return recyclerView.canScrollVertically(-1) || recyclerView.canScrollHorizontally(-1);
            }
        });
        // A swipe calls onPullDown and then onRefresh. Unlike startRefresh it leaves loadState as
        // it is, so the caller's finishLoad must set it.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onPullDown();
                    listener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (listener != null) {
                    // Reports the vertical offset after every scroll, horizontal ones included.
                    listener.onScrollChanged(rv.computeVerticalScrollOffset());
                }
                // Requires forward movement, so the 0,0 call RecyclerView makes after layout never
                // triggers a load. Both directions must be at their end, so a vertical list at its
                // bottom qualifies only if it also cannot scroll horizontally.
                if ((dx > 0 || dy > 0) && !rv.canScrollVertically(1) && !rv.canScrollHorizontally(1)) {
                    loadMore();
                }
            }
        });
    }

    public void setOnPullRecyclerViewListener(PullListener listener) {
        this.listener = listener;
    }

    public void setEnablePullToStart(boolean enable) {
        // Turns the swipe gesture on or off through SwipeRefreshLayout's enabled state.
        setEnabled(enable);
    }

    public void setEnablePullToEnd(boolean enable) {
        enablePullToEnd = enable;
    }

    private void loadMore() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Load-more is allowed if either this view or a HeaderFooterAdapter enables it.
        boolean adapterLoads = adapter instanceof HeaderFooterAdapter && ((HeaderFooterAdapter) adapter).loadMoreEnabled;
        // Skips while refreshing or while loadState is loading, no more or empty. Setting loading
        // before calling the listener blocks repeat calls from further scroll events.
        if ((enablePullToEnd || adapterLoads) && !isRefreshing() && loadState != FooterView.STATE_LOADING
                && loadState != FooterView.STATE_NO_MORE && loadState != FooterView.STATE_EMPTY && listener != null) {
            setLoadState(ACTION_LOAD_MORE, FooterView.STATE_LOADING);
            listener.onLoadMore();
        }
    }

    /**
     * Shows the refresh indicator and asks the listener for the first page.
     */
    public void startRefresh() {
        setRefreshing(true);
        // Resets loadState so that a list which had reached no more can load again after the
        // refresh.
        loadState = FooterView.STATE_IDLE;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void autoRefresh() {
        startRefresh();
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    /**
     * Ends the action as idle, which lets load-more run again.
     */
    public void finishLoad(int action) {
        finishLoad(action, FooterView.STATE_IDLE);
    }

    public void finishLoad(int action, int state) {
        // Ending a refresh also hides the spinner; ending a load-more only updates the state.
        if (action == ACTION_REFRESH) {
            finishRefresh();
        }
        setLoadState(action, state);
    }

    /**
     * Another name for finishLoad with the same arguments.
     */
    public void onRefreshCompleted(int action) {
        finishLoad(action);
    }

    public void onRefreshCompleted(int action, int state) {
        finishLoad(action, state);
    }

    public void setLoadState(int action, int state) {
        // A failed refresh is shown as idle, so the footer never offers a retry for it; only a
        // failed load-more shows the retry text.
        if (action == ACTION_REFRESH && state == FooterView.STATE_FAILED) {
            state = FooterView.STATE_IDLE;
        }
        // Recorded even when no FooterView is shown, since loadMore reads it.
        loadState = state;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Only a footer that is a FooterView is updated; any other footer is left alone.
        if (adapter instanceof HeaderFooterAdapter && ((HeaderFooterAdapter) adapter).getFooterView() instanceof FooterView) {
            ((FooterView) ((HeaderFooterAdapter) adapter).getFooterView()).setState(state);
        }
    }

    /**
     * Any previous empty view is removed first. The new one starts hidden and, being added after
     * the list, covers it when shown.
     */
    public void setEmptyView(View emptyView) {
        if (this.emptyView != null) {
            content.removeView(this.emptyView);
        }
        this.emptyView = emptyView;
        emptyView.setVisibility(GONE);
        content.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(VISIBLE);
        }
    }

    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }
}

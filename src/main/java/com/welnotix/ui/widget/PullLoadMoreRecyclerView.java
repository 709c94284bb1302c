/*
 * The inner RecyclerView is created here, so callers reach it only through setLinearLayout,
 * setAdapter and scrollToTop; without setLinearLayout it has no layout manager and lays out
 * nothing. The isLoadMore flag is the state shared between the scroll listener and
 * setPullLoadMoreCompleted.
 */
package com.welnotix.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A SwipeRefreshLayout holding a RecyclerView: pulling down calls onRefresh, scrolling to the end
 * of the list calls onLoadMore once, until setPullLoadMoreCompleted() ends both.
 */
public class PullLoadMoreRecyclerView extends SwipeRefreshLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private RecyclerView recyclerView;
    private PullLoadMoreListener pullLoadMoreListener;
    /**
     * True from a load-more call until setPullLoadMoreCompleted; while it is true, further scrolls
     * to the bottom are ignored.
     */
    private boolean isLoadMore = false;

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // Added as the single child, which SwipeRefreshLayout treats as the view it watches for
        // the pull.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no listener set, the spinner still appears and stays until
                // setPullLoadMoreCompleted is called.
                if (pullLoadMoreListener != null) {
                    pullLoadMoreListener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) false means
                // the bottom is reached; no load-more starts while a refresh is running.
                if (dy > 0 && !isLoadMore && !isRefreshing() && pullLoadMoreListener != null
                        && !view.canScrollVertically(1)) {
                    // Set before the callback, so a callback that calls setPullLoadMoreCompleted
                    // straight away is not undone.
                    isLoadMore = true;
                    pullLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setPullLoadMoreListener(PullLoadMoreListener listener) {
        this.pullLoadMoreListener = listener;
    }

    /**
     * Ends a refresh or a load-more.
     */
    public void setPullLoadMoreCompleted() {
        // Clearing the flag re-arms load-more; a caller that never calls this gets no further
        // load-more events.
        isLoadMore = false;
        setRefreshing(false);
    }

    public void scrollToTop() {
        // Jumps to the first item without animating.
        recyclerView.scrollToPosition(0);
    }
}

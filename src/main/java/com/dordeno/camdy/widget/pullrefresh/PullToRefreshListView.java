/*
 * Hosts a ListView inside the pull-to-refresh base and decides when a pull-down may start and when
 * footer loading fires. The constructor registers this view as the list's scroll listener, so
 * every scroll-state change reaches onScrollStateChanged. There, the scroll-load flag, the
 * more-data flag and a last-row check must all pass before startLoading runs. setScrollLoadEnabled
 * and setHasMoreData keep these flags in step with the inherited footerLoadingLayout.
 */
package com.dordeno.camdy.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * A ListView with pull-down refresh. With scroll loading on, a footer row loads the next page
 * (onPullUpToRefresh) when the list stops at its last row and more data is said to exist.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    /**
     * False until setScrollLoadEnabled(true); it also records whether the footer is attached to
     * the list.
     */
    private boolean scrollLoadEnabled;
    /**
     * Starts true, so footer loading can fire before the first setHasMoreData call.
     */
    private boolean hasMoreData = true;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this registration onScrollStateChanged is never called and footer loading never
        // starts.
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        Adapter adapter = listView.getAdapter();
        // With no adapter, an empty one, or no rows laid out yet, there is nothing above to scroll
        // back to, so a pull-down may begin at once.
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        // The top row must be position 0 and sit at or below the top padding; with padding 0, a
        // top of 0 passes and a top of -5 (partly scrolled off) fails.
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    private boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        Adapter adapter = listView.getAdapter();
        // The adapter a ListView returns also counts its header and footer rows, so with 20 data
        // rows plus the footer the count is 21 and this needs position 20 in view.
        return adapter != null && listView.getLastVisiblePosition() >= adapter.getCount() - 1;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        // Returning on no change keeps the footer from being added twice or removed when it is
        // absent.
        if (scrollLoadEnabled == enabled) {
            return;
        }
        scrollLoadEnabled = enabled;
        if (enabled) {
            // Passing false for isSelectable keeps the footer row from being selected or clicked
            // like a data row.
            getRefreshableView().addFooterView(footerLoadingLayout, null, false);
        } else {
            getRefreshableView().removeFooterView(footerLoadingLayout);
        }
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        footerLoadingLayout.setHasMoreData(hasMoreData);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A finger drag (TOUCH_SCROLL) never starts loading; only the IDLE or FLING states do,
        // once the last row is in view.
        if (scrollLoadEnabled && hasMoreData && scrollState != SCROLL_STATE_TOUCH_SCROLL
                && isReadyForPullUp()) {
            startLoading();
        }
    }

    /**
     * Left empty because the position check runs once per state change in onScrollStateChanged
     * instead of on every scroll frame.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

/*
 * Scroll listener that loads the next topic page when scrolling stops with the end of a column in
 * view. When the list goes idle, it takes the last visible position of each staggered-grid span.
 * For the first of these whose view ends within the page's height, it increments page and requests
 * that page along with a timeline update, but only when hasMore is set and the footer status is
 * not 2.
 */
package com.dordeno.camdy.page.home;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

class TopicListScrollListener extends RecyclerView.OnScrollListener {

    final TopicListViewPage topicListViewPage;

    TopicListScrollListener(TopicListViewPage topicListViewPage) {
        this.topicListViewPage = topicListViewPage;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // The array gets one slot per column, sized by the layout manager's column count for
            // accessibility.
            int[] listLastVisibleItemPositions = new int[layoutManager.getColumnCountForAccessibility(null, null)];
            layoutManager.findLastVisibleItemPositions(listLastVisibleItemPositions);
            for (int i = 0; i < listLastVisibleItemPositions.length; i++) {
                // findViewByPosition returns null for a position that is not laid out, such as an
                // empty span, so that slot is skipped.
                View itemView = layoutManager.findViewByPosition(listLastVisibleItemPositions[i]);
                // the first last-visible item that ends inside the page triggers loading the next page
                if (itemView != null && itemView.getBottom() <= topicListViewPage.getHeight()) {
                    final int footerStatus = topicListViewPage.topicListAdapter.getFooterView().getStatus();
                    if (topicListViewPage.hasMore && footerStatus != 2) {
                        // The page number is raised before the request, so a list showing page 1
                        // asks for page 2.
                        topicListViewPage.page++;
                        topicListViewPage.requestTopicList(topicListViewPage.page);
                        topicListViewPage.fetchTimeLineUpdate();
                    }
                    // The method returns after the first matching view even when no request was
                    // made, so at most one page is requested each time scrolling stops.
                    return;
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}

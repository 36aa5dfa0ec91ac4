/*
 * Drives load-more and attach events for a topic page's staggered grid. When scrolling stops and
 * the last visible item in some column ends within the page height, the next page is requested
 * unless a load is running or hasMore is false. Every scroll also posts an AttachEvent with the
 * list's attach state on the event bus.
 */
package com.dordeno.camdy.page.personal;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.dordeno.camdy.component.event.AttachEvent;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.page.util.AttachUtil;

class TopicScrollListener extends RecyclerView.OnScrollListener {

    final TopicPage page;

    TopicScrollListener(TopicPage page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView
                    .getLayoutManager();
            // For a vertical staggered grid this is the span count, so last holds one position per
            // column.
            int[] last = new int[layoutManager.getColumnCountForAccessibility(
                    null, null)];
            layoutManager.findLastVisibleItemPositions(last);
            for (int i = 0; i < last.length; i++) {
                View view = layoutManager.findViewByPosition(last[i]);
                // The first column whose last visible item ends within the page decides; the
                // method returns there whether or not a load starts.
                if (view != null && view.getBottom() <= page
                        .getHeight()) {
                    // footer status 2 means a load is already in progress
                    if (page.adapter.getFooterView().getStatus() != 2
                            && page.hasMore) {
                        // The page number advances before setData is called with the user id.
                        page.page++;
                        page.setData(page.userId);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        EventBus.post(new AttachEvent(AttachUtil.isRecyclerViewAttach(recyclerView)));
    }

}

/*
 * Drives paging for the collection page's staggered grid. Every scroll posts an AttachEvent
 * carrying the result of AttachUtil.isRecyclerViewAttach. When scrolling settles, it checks
 * whether a column's last visible item ends within the page's height. If so, and more data is
 * available, it asks the page to load the items after a given entry's id.
 */
package com.dordeno.camdy.page.personal;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.dordeno.camdy.component.event.AttachEvent;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.model.VideoInfo;
import com.dordeno.camdy.page.util.AttachUtil;

class CollectionScrollListener extends RecyclerView.OnScrollListener {
    private final CollectionPage page;

    CollectionScrollListener(CollectionPage page) {
        this.page = page;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        EventBus.post(new AttachEvent(AttachUtil.isRecyclerViewAttach(recyclerView)));
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

            // Sized by the layout manager's column count, with one slot per column for
            // findLastVisibleItemPositions to fill.
            int[] lastPositions = new int[layoutManager.getColumnCountForAccessibility(null, null)];

            layoutManager.findLastVisibleItemPositions(lastPositions);

            // load the next page once any column's last visible item has reached the page bottom
            for (int pos = 0; pos < lastPositions.length; pos++) {
                View view = layoutManager.findViewByPosition(lastPositions[pos]);
                // Only the first column whose last visible view is laid out decides, and the
                // method returns inside this branch; e.g. with a page height of 1200 a view bottom
                // of 1150 passes and 1250 does not.
                if (view != null && view.getBottom() <= page.getHeight()) {
                    int status = page.pageAdapter.getFooterView().getStatus();
                    // Nothing loads when hasMore is false or the footer status is 2; either way no
                    // later column is checked.
                    if (page.hasMore && status != 2) {
                        // Uses the second-to-last adapter position; with 21 items that is position
                        // 19. Its id becomes the load cursor, and a null item falls back to a null
                        // id.
                        VideoInfo videoInfo = (VideoInfo) page.pageAdapter.getListItem(page.pageAdapter.getItemCount() - 2);
                        if (videoInfo != null) {
                            page.loadCollectList(String.valueOf(videoInfo.getId()));
                        } else {
                            page.loadCollectList(null);
                        }
                        return;
                    }
                    return;
                }
            }

        }
    }
}

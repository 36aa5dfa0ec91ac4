/*
 * Loads further video pages when a video page's staggered grid comes to rest with some column's
 * last visible item ending within the page height, and posts an AttachEvent with the list's attach
 * state on every scroll. Each load re-reads the studio uid to choose between loading the viewer's
 * own videos and another user's.
 */
package com.dordeno.camdy.page.personal;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.dordeno.camdy.component.event.AttachEvent;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.page.util.AttachUtil;
import com.dordeno.jallarix.studio.UserInfoMgr;

class VideoScrollListener extends RecyclerView.OnScrollListener {

    final VideoPage page;

    VideoScrollListener(VideoPage page) {
        super();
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
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView
                    .getLayoutManager();
            // For a vertical staggered grid this is the span count, one slot per column.
            int[] last = new int[layoutManager.getColumnCountForAccessibility(
                    null, null)];
            layoutManager.findLastVisibleItemPositions(last);
            for (int i = 0; i < last.length; i++) {
                View view = layoutManager.findViewByPosition(last[i]);
                // The first column meeting this ends the scan, whether or not a load starts.
                if (view != null && view.getBottom() <= page
                        .getHeight()) {
                    // Only hasMore gates the load here; no footer status is consulted.
                    if (page.hasMore) {
                        page.page++;

                        // Re-reading the studio uid makes the own-or-other choice use the current
                        // login.
                        page.mUid = UserInfoMgr.getInstance().getStudioUID(
                                page.mContext);
                        if (page.uid.equals(page.mUid)) {
                            page.loadSelfVideos(page.page);
                        } else {
                            page.loadOtherVideos(page.page);
                        }
                    }
                    return;
                }
            }
        }
    }

}

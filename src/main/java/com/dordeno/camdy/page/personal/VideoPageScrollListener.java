/*
 * On every scroll of the video list, posts an AttachEvent with the result of
 * AttachUtil.isRecyclerViewAttach to the event bus. Unlike the collection page's listener, it does
 * no paging when the scroll state changes.
 */
package com.dordeno.camdy.page.personal;

import android.support.v7.widget.RecyclerView;

import com.dordeno.camdy.component.event.AttachEvent;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.page.util.AttachUtil;

class VideoPageScrollListener extends RecyclerView.OnScrollListener {
    private final VideoPage2 page;

    VideoPageScrollListener(VideoPage2 page) {
        this.page = page;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        EventBus.post(new AttachEvent(AttachUtil.isRecyclerViewAttach(recyclerView)));
    }
}

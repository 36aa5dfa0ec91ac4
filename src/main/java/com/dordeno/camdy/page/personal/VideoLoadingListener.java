/*
 * Load-more callback for VideoPage2: while hasMore is set it advances the page number and loads
 * that page of own or other-user videos, otherwise it marks loading complete on the adapter.
 */
package com.dordeno.camdy.page.personal;

import com.dordeno.camdy.page.topic.adapter.BaseLoadingAdapter;
import com.dordeno.jallarix.studio.UserInfoMgr;

class VideoLoadingListener implements BaseLoadingAdapter.OnLoadingListener {

    final VideoPage2 page;

    VideoLoadingListener(VideoPage2 page) {
        this.page = page;
    }

    @Override
    public void loading() {
        if (page.hasMore) {
            page.page++;
            // Re-read on every load so the own-or-other branch uses the current studio uid.
            page.mUid = UserInfoMgr.getInstance().getStudioUID(page.mContext);
            if (page.uid.equals(page.mUid)) {
                page.loadSelfVideos(page.page);
            } else {
                page.loadOtherVideos(page.page);
            }
        } else {
            page.adapter.setLoadingComplete();
        }
    }
}

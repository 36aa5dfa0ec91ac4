/*
 * Switches playback between the pages of the video pager. When a page is selected, it tears down
 * the player of the page selected before and starts the newly selected page from its video info.
 * It then passes the position on to the pager's listener.
 */
package com.dordeno.camdy.page.videoshow;

import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.model.VideoInfo;

class VideoShowPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Holds the last selected position. It starts at 0, so the first selection tears down page 0
     * before starting the new page.
     */
    private int lastPosition;

    final VideoShowViewPager pager;

    VideoShowPageChangeListener(VideoShowViewPager pager) {
        super();
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        VideoShowView view = pager.adapter.getItem(lastPosition);
        if (view != null) {
            view.onDestory();
        }

        view = pager.adapter.getItem(position);
        VideoInfo videoInfo = pager.videoInfoList.get(position);
        if (view != null && videoInfo != null) {
            // The steps run in order: the player is created, the URL is prepared, then playback
            // starts. A page with no view or no info is skipped.
            view.initVideoMgr();
            view.prepareVideo(videoInfo.getFileUrl());
            view.startVideo(videoInfo.getFileUrl());
        }

        lastPosition = position;
        if (pager.listener != null) {
            pager.listener.onPageSelected(position);
        }
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

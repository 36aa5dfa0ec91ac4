/*
 * Vertical video pager that owns one VideoShowView per VideoInfo and drives playback on whichever
 * page is current. setPagerList builds all page views up front with thumbnail and description;
 * playFirstVideo creates the video manager for one page and starts it. onResume, onPause,
 * pausePlay and resumePlay act on the page at getCurrentItem. Touches go first to the
 * VideoShowViewPagerListener for interception, and a down-up gesture that stays within the touch
 * slop is reported as a tap. Page changes go to a VideoShowPageChangeListener registered in init.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.dordeno.camdy.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoShowViewPager extends ViewPager {

    VideoShowViewPagerAdapter adapter;
    /**
     * The list passed to setPagerList; index i matches page i of the adapter.
     */
    List<VideoInfo> videoInfoList;

    VideoShowViewPagerListener listener;

    private float downX;
    private float downY;
    private float moveX;
    private float moveY;
    private boolean moved = false;

    private OnPageChangeListener mOnPageChangeListener = new VideoShowPageChangeListener(this);

    public VideoShowViewPager(Context context) {
        super(context);
        init();
    }

    public VideoShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        adapter = new VideoShowViewPagerAdapter();
        this.addOnPageChangeListener(mOnPageChangeListener);
    }

    public void setListener(VideoShowViewPagerListener l) {
        listener = l;
    }

    /**
     * Every page view is created eagerly, but none gets a video manager here; playFirstVideo calls
     * initVideoMgr for the page it starts. The adapter receives the full view list before
     * setAdapter, so the pager sees the complete count.
     */
    public void setPagerList(List<VideoInfo> infoList, VideoShowView.VideoShowViewListener l) {
        videoInfoList = infoList;

        List<VideoShowView> viewList = new ArrayList<VideoShowView>();
        for (int i = 0; i < videoInfoList.size(); i++) {
            VideoInfo info = videoInfoList.get(i);
            VideoShowView showView = new VideoShowView(getContext());
            showView.setListener(l);
            showView.setVideoThumb(info.getThumbUrl());
            showView.updateDesc(info.getDescription());
            viewList.add(showView);
        }
        adapter.setViewList(viewList);
        setAdapter(adapter);
    }

    public VideoShowView getVideoShowView(int index) {
        return adapter.getItem(index);
    }

    public void onResume() {
        // startVideo relies on the current page already having a video manager; with an empty or
        // unset list nothing happens.
        if (videoInfoList != null && !videoInfoList.isEmpty()) {
            VideoShowView showView = adapter.getItem(getCurrentItem());
            VideoInfo info = videoInfoList.get(getCurrentItem());
            if (showView != null && info != null) {
                showView.startVideo(info.getFileUrl());
            }
        }
    }

    public void onPause() {
        VideoShowView showView = adapter.getItem(getCurrentItem());
        if (showView != null) {
            showView.pauseViedo();
        }
    }


    /**
     * The current page is destroyed only while it is playing; a paused or stopped page is left as
     * it is.
     */
    public void onDestory() {
        VideoShowView showView = adapter.getItem(getCurrentItem());
        if (showView != null && showView.isVideoPlaying()) {
            showView.onDestory();
        }
    }

    /**
     * Requires setPagerList first, since videoInfoList is read without a null check; an index at
     * or past the end returns with nothing played. After prepareVideo, startVideo calls
     * setVideoSource again with the same URL and either starts playback or sets startPending.
     */
    public void playFirstVideo(int index) {
        if (index >= videoInfoList.size()) {
            return;
        }

        VideoShowView showView = adapter.getItem(index);
        VideoInfo info = videoInfoList.get(index);
        if (showView != null && info != null) {
            showView.initVideoMgr();
            showView.prepareVideo(info.getFileUrl());
            showView.startVideo(info.getFileUrl());
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener sees each touch first; returning true makes this pager take the gesture
        // from its children without consulting ViewPager's own interception logic.
        if (listener != null) {
            boolean intercept = listener.onInterceptTouchEvent(ev);
            if (intercept) {
                return true;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // getAction is compared without masking, so secondary-pointer actions fall into default.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getX();
                moveY = ev.getY();

                // Movement of at least the system touch slop on either axis marks the gesture as a
                // drag. Example: with a slop of 24 px, a finger that drifts 10 px and lifts still
                // counts as a tap.
                if (Math.abs(downX - moveX) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || Math.abs(downY - moveY) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                moveX = 0;
                moveY = 0;
                // A tap is reported on lift when no move crossed the slop, and moved is then reset
                // for the next gesture; the event still reaches ViewPager afterwards.
                if (!moved) {
                    listener.onClickViewPager();
                }
                moved = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Returns 0 when there is no page at the current index.
     */
    public int getCurVideoPosition() {
        VideoShowView showView = adapter.getItem(getCurrentItem());
        if (showView != null) {
            return showView.getCurPosition();
        }
        return 0;
    }

    public void pausePlay() {
        VideoShowView showView = adapter.getItem(getCurrentItem());
        if (showView != null) {
            showView.pauseViedo();
        }
    }

    public void resumePlay() {
        VideoShowView showView = adapter.getItem(getCurrentItem());
        if (showView != null) {
            showView.resumeVideo();
        }
    }

    public interface VideoShowViewPagerListener {
        void onPageSelected(int position);

        boolean onInterceptTouchEvent(MotionEvent ev);

        void onClickViewPager();
    }
}

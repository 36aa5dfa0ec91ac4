/*
 * Responds to the video pager for the play activity. On page selection it resets play state,
 * records the swipe direction and loads more videos near the end of the list. It then updates the
 * current page's description visibility and logs a Topic_Silde event. It also closes the keyboard
 * on a touch down and passes pager clicks on.
 */
package com.dordeno.camdy.page.videoshow;

import android.text.TextUtils;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.data.friend.FriendDataCenter;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class VideoShowViewPagerListenerImpl implements VideoShowViewPager.VideoShowViewPagerListener {

    final VideoShowActivity activity;

    VideoShowViewPagerListenerImpl(VideoShowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        activity.needRefresh = false;
        activity.resetPlayState();

        String direction = "";
        // The direction comes from comparing the new position with activity.index: moving from 3
        // to 4 is right, from 4 to 3 is left. Selecting the same index leaves the direction empty.
        if (activity.index != position) {
            if (activity.index < position) {
                direction = "right";
            } else {
                direction = "left";
            }
            activity.index = position;
        }

        activity.updateVideoPosition(position);

        // For source 4097, the next page is requested once the second-to-last item is selected;
        // with 20 videos that is position 18. Source 4100 instead loads the timeline starting from
        // the id of its last entry.
        if (activity.mVideoSource == 4097 &&
                activity.hasMore && position == activity.mVideoList.size() - 2) {
            activity.page++;
            activity.requestVideoList(activity.page, activity.orderType);
        } else if (activity.mVideoSource == 4100
                && activity.hasMore
                && position == activity.mVideoList.size() - 2) {
            if (activity.timeLineInfoList != null && activity.timeLineInfoList.size() > 0) {
                FriendDataCenter.TimeLineInfo timeLineInfo = activity.timeLineInfoList
                        .get(activity.timeLineInfoList.size() - 1);
                if (timeLineInfo != null) {
                    activity.loadTimeLineFrom(String.valueOf(timeLineInfo.id));
                }
            }
        }

        activity.curVideoShowView = activity.videoPager.getVideoShowView(position);
        if (activity.descVisible) {
            activity.curVideoShowView.setDescViewDisplay(true);
        } else {
            activity.curVideoShowView.setDescViewDisplay(false);
        }

        // With no direction, no swipe event is logged, and the trace exit is still called before
        // returning.
        if (TextUtils.isEmpty(direction)) {
            NBSEventTraceEngine.onPageSelectedExit();
            return;
        }

        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("direction", direction);
        UserBehaviorLog.onKVObject(activity.mContext, "Topic_Silde", eventMap);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A touch down while the keyboard is open only closes the keyboard and returns true; every
        // other touch returns false.
        if (activity.bottomToolBar.isSoftKeyboardShown() && ev.getAction() == MotionEvent.ACTION_DOWN) {
            activity.bottomToolBar.hideSoftKeyboard();
            return true;
        }
        return false;
    }

    @Override
    public void onClickViewPager() {
        activity.onViewPagerClicked();
    }
}

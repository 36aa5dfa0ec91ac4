/*
 * Handles a video page's events for the play activity. It starts danmaku and the barrage
 * controller once the video starts, and moves to the next video or back to the first when playback
 * completes. It also opens the author's profile when the avatar is tapped.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Intent;

import com.dordeno.camdy.page.others.OthersActivity;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class VideoShowViewListenerImpl implements VideoShowView.VideoShowViewListener {

    final VideoShowActivity activity;

    VideoShowViewListenerImpl(VideoShowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onVideoStarted() {
        activity.danmakuView.start();
        activity.mBarrageController.start();
    }

    @Override
    public void onVideoPlayCompletion(boolean isAutoPlay) {
        int currentItem = activity.videoPager.getCurrentItem();
        // With 5 videos, finishing index 2 moves to 3 and finishing index 4 wraps to 0; the move
        // is not animated.
        if (currentItem < activity.mVideoList.size() - 1) {
            activity.videoPager.setCurrentItem(currentItem + 1, false);
        } else {
            if (currentItem == activity.mVideoList.size() - 1) {
                activity.videoPager.setCurrentItem(0, false);
            }
        }
    }

    @Override
    public void onVideoPlayProgress(int progress) {
        // While progress is below 10, any queued handler message with what 17 is removed.
        if (progress < 10) {
            activity.mHandler.removeMessages(17);
        }
    }

    @Override
    public void onSetProgressMax(int max) {
    }

    @Override
    public void onClickAvatar() {
        // Skipped when the list is null or empty; otherwise the profile of the current pager
        // item's user is opened.
        if (activity.mVideoList != null && activity.mVideoList.size() > 0) {
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("vist from", "话题播放页");
            UserBehaviorLog.onKVObject(activity.mContext, "Other_Space", eventMap);
            Intent intent = new Intent(activity, OthersActivity.class);
            int currentItemIndex = activity.videoPager.getCurrentItem();
            intent.putExtra("intent_extra_key_user_id",
                    String.valueOf(activity.mVideoList.get(currentItemIndex).getUserId()));
            activity.startActivity(intent);
        }
    }
}

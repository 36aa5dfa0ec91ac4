/*
 * Carries out the vertical toolbar's actions for the play page. The avatar opens the profile of
 * the current video's author, and the collect button asks the activity to collect or uncollect the
 * current video.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Intent;

import com.dordeno.camdy.model.VideoInfo;
import com.dordeno.camdy.page.others.OthersActivity;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class VideoShowRightToolBarListenerImpl implements VideoShowVerticalToolBar.VideoShowRightToolBarListener {

    final VideoShowActivity activity;

    VideoShowRightToolBarListenerImpl(VideoShowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onBtnAvatarClicked() {
        // Nothing happens when the video list is null or empty. Otherwise an Other_Space event is
        // logged, and the user id of the video at the pager's current index is passed as a string
        // extra.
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

    @Override
    public void onBtnCollectionClicked(boolean checked) {
        // Precondition: mVideoList is non-null and covers the pager's current index.
        int currentItemIndex = activity.videoPager.getCurrentItem();
        VideoInfo videoInfo = activity.mVideoList.get(currentItemIndex);
        activity.collectVideo(String.valueOf(videoInfo.getId()), checked);
    }
}

/*
 * Reacts to a phrase picked in the quick comment popup. It sends the phrase as a comment, logs a
 * Video_Default_Comment_Use event with a fixed label, and resumes the video, barrage controller
 * and danmaku view. It then clears the popup-showing flag.
 */
package com.dordeno.camdy.page.videoshow;

import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class QuickDanmakuPopupListenerImpl implements QuickDanmakuPopup.QuickDanmakuPopupListener {

    final VideoShowActivity activity;

    QuickDanmakuPopupListenerImpl(VideoShowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTextItemSelected(String selectedText) {
        activity.sendComment(selectedText);

        HashMap<String, Object> eventValues = new HashMap<>();
        eventValues.put("default comment", "快捷弹幕语");
        UserBehaviorLog.onKVObject(activity.mContext, "Video_Default_Comment_Use", eventValues);
        activity.videoPager.resumePlay();
        activity.mBarrageController.start();
        activity.danmakuView.resume();
        activity.quickDanmakuShowing = false;
    }
}

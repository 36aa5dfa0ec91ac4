/*
 * Carries out the play page's responses to its bottom toolbar. It pauses playback and danmaku
 * while input or the quick comment popup is open, and sends typed or picked comments. It also
 * opens the comment list for the current video, shares, and shows or hides danmaku. Most actions
 * also log a behavior event through UserBehaviorLog.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Intent;
import android.text.TextUtils;

import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class VideoShowBottomToolBarListenerImpl implements VideoShowBottomToolBar.VideoShowBottomToolBarListener {

    final VideoShowActivity activity;

    VideoShowBottomToolBarListenerImpl(VideoShowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onQuickDanmakuClicked() {
        // The keyboard is closed only if it is showing. Then the video and danmaku are paused and
        // the popup flag is set; the popup listener later resumes them and clears the flag.
        if (activity.bottomToolBar.isSoftKeyboardShown()) {
            activity.bottomToolBar.hideSoftKeyboard();
        }
        activity.videoPager.pausePlay();
        activity.danmakuView.pause();
        activity.quickDanmakuShowing = true;
    }

    @Override
    public void onVideoShareClicked() {
        activity.shareVideo();
    }

    @Override
    public void onBtnSendClicked(String msg) {
        // Null or empty text sends and logs nothing. Otherwise the message is added to the danmaku
        // view right away, before sendComment runs.
        if (!TextUtils.isEmpty(msg)) {
            activity.danmakuView.addDanmakuOnlyText(msg);
            activity.sendComment(msg);
            HashMap<String, Object> eventMap = new HashMap<>();
            if (activity.isFromTopic) {
                eventMap.put("from", "topic play");
            } else {
                eventMap.put("from", "video play");
            }
            UserBehaviorLog.onKVObject(activity.mContext, "Video_Comment", eventMap);
        }
    }

    @Override
    public void onBtnCommentClicked() {
        Intent intent = new Intent(activity, DanmakuListActivity.class);
        // The video id is taken from the list entry at the pager's current index, so mVideoList
        // must line up with the pager's pages.
        int currentItemIndex = activity.videoPager.getCurrentItem();
        intent.putExtra("intent_extra_key_video_id",
                String.valueOf(activity.mVideoList.get(currentItemIndex).getId()));
        activity.startActivity(intent);
        HashMap<String, Object> eventMap = new HashMap<>();
        UserBehaviorLog.onKVObject(activity.mContext, "Video_Comment_Detail", eventMap);
    }

    @Override
    public void onSwitchDanmakuClicked(boolean isOn) {
        HashMap<String, Object> eventMap = new HashMap<>();
        if (isOn) {
            activity.danmakuView.show();
            eventMap.put("value", "on");
        } else {
            activity.danmakuView.hide();
            eventMap.put("value", "off");
        }
        UserBehaviorLog.onKVObject(activity.mContext, "Video_Comment_Switch", eventMap);
    }

    @Override
    public void onBtnInputClicked() {
        // Quick phrases are loaded into the toolbar, and playback, the barrage controller and
        // danmaku are paused while the user types.
        activity.bottomToolBar.setDataList(activity.quickBarrageList);
        activity.videoPager.pausePlay();
        activity.mBarrageController.pause();
        activity.danmakuView.pause();
    }

    @Override
    public void onTextItemSelected(String selectedText) {
        activity.danmakuView.addDanmakuOnlyText(selectedText);
        activity.sendComment(selectedText);

        HashMap<String, Object> eventValues = new HashMap<>();
        eventValues.put("default comment", "快捷弹幕语");
        UserBehaviorLog.onKVObject(activity.mContext, "Video_Default_Comment_Use", eventValues);
        activity.quickDanmakuShowing = false;
    }
}

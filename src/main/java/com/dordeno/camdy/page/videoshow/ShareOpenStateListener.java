/*
 * Ties playback to the share panel's visibility: opening the panel pauses both the barrage view
 * and the video pager, and closing it starts the barrage view and resumes the pager.
 */
package com.dordeno.camdy.page.videoshow;

import com.dordeno.camdy.share.PopupVideoShareView;

/**
 * 视频播放界面分享列表显示/隐藏状态监听器
 */
class ShareOpenStateListener implements PopupVideoShareView.OnOpenStateChangeListener {

    final VideoShowActivity videoShowActivity;

    ShareOpenStateListener(VideoShowActivity videoShowActivity) {
        this.videoShowActivity = videoShowActivity;
    }

    @Override
    public void onChange(boolean isOpen) {
        if (isOpen) { // 暂停播放
            videoShowActivity.danmakuView.pause();
            videoShowActivity.videoPager.pausePlay();
        } else {    // 恢复播放
            videoShowActivity.danmakuView.start();
            videoShowActivity.videoPager.resumePlay();
        }
    }
}

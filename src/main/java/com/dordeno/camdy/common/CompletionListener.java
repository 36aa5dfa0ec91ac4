/*
 * Handles the end of playback for a VideoMgrEx. Repeat completions within one second are dropped.
 * Otherwise the callback is told, and playback restarts after 500 ms when looping. When not
 * looping, the view is marked stopped and the backlight hold is released. Nothing runs once the
 * activity reference has been cleared.
 */
package com.dordeno.camdy.common;

import android.app.Activity;
import android.media.MediaPlayer;

import com.dordeno.jallarix.videoeditor.util.Utils;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoMgrEx owner;
    private long time;

    CompletionListener(VideoMgrEx videoMgrEx) {
        this.owner = videoMgrEx;
        time = 0;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Activity activity = owner.mActivityRef.get();
        if (activity != null && mediaPlayer != null) {
            //距上次完成回调不足1秒时忽略
            long timeCurrent = System.currentTimeMillis();
            // time starts at 0, so the first completion always passes; a second completion 600 ms
            // after it is ignored.
            if (timeCurrent - time < 1000) {
                return;
            }
            time = timeCurrent;
            if (owner.callback != null) {
                owner.callback.onVideoPlayCompletion(owner.looping);
                // The looping restart sits inside the callback check, so with no callback set the
                // video does not restart even when looping.
                if (owner.looping) {
                    owner.startVideo(500);
                }
            }
            owner.playerState = VideoMgrEx.PLAYER_STATE_PLAYCOMPLETE;

            if (!owner.looping) {
                owner.videoView.setPlayState(false);
                owner.videoView.hideControllerDelay(0);
                owner.videoView.setPlayPauseBtnState(false);
                Utils.controlBackLight(false, activity);
            }
        }
    }
}

/*
 * Handles the video player's events for a VideoMgrExV2 manager by writing its package-visible
 * state and view directly. When preparation finishes, it records the prepared state and passes the
 * duration to the view. On completion it either restarts from zero when looping or leaves the view
 * stopped. When a seek finishes, it requests a start if seekAndPlay asked for one. Errors are only
 * logged.
 */
package com.dordeno.camdy.common.videoplayer;

import android.app.Activity;

import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.videoeditor.util.Utils;

class MgrPlayerListener implements IVideoPlayerListener {

    final VideoMgrExV2 manager;
    private long time;

    MgrPlayerListener(VideoMgrExV2 manager) {
        this.manager = manager;
        this.time = 0;
    }

    @Override
    public void onPrepared(IVideoPlayer player) {
        if (player != null) {
            LogUtils.i("VideoMgrEx ", "Media Player onPrepared ");
            manager.playerState = VideoMgrExV2.PLAYER_STATE_PREPARED;

            // Set videoview infos
            manager.videoView.setTotalTime(player.getDuration());

            // set timetext width according to player duration.
            manager.videoView.initTimeTextWidth(player.getDuration());
        }
    }

    @Override
    public void onError(String error) {
        LogUtils.e("VideoMgrEx ", "onError : " +  error);
    }

    @Override
    public void onCompletion() {
        Activity tempActivity = manager.activityRef.get();
        long timer = System.currentTimeMillis();
        // Completion reports less than 1000 ms apart are dropped. For example, with time at 5000 a
        // report at 5600 is ignored and leaves time unchanged, while one at 6000 is handled.
        // Because time starts at 0, the first report always passes, and a report is also dropped
        // once the activity is gone.
        if(tempActivity != null &&
                timer - time >= 1000){
            time = timer;
            if (manager.videoMgrCallback != null) {
                manager.videoMgrCallback.onVideoPlayCompletion(manager.looping);
                if (manager.looping) {
                    // seekAndPlay sets playAfterSeek, so onSeekComplete below later queues the
                    // start.
                    manager.seekAndPlay(0);
                }
            }
            // This is set even when looping; PLAYCOMPLETE is one of the states from which the
            // queued start can begin playback.
            manager.playerState = VideoMgrExV2.PLAYER_STATE_PLAYCOMPLETE;
            if (!manager.looping) {
                manager.videoView.setPlayState(false);
                manager.videoView.hideControllerDelay(0);
                manager.videoView.setPlayPauseBtnState(false);
                Utils.controlBackLight(false, tempActivity);
            }
        }
    }

    @Override
    public void onSeekComplete() {
        LogUtils.i("VideoMgrEx ", "onSeekComplete and play once : " +  manager.playAfterSeek);
        if(manager.playAfterSeek){
            // request playback start
            manager.messageHandler.sendEmptyMessage(103);
            manager.playAfterSeek = false;
        }
    }

    @Override
    public void onInfo() {
    }
}

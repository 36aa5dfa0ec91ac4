/*
 * Connects the seek bar to the cover picker's trick play. Starting a drag pauses the player, sets
 * the seeking flag and starts trick play. Each user drag seeks the trick-play thread. Releasing
 * stops trick play, clears the flag and decodes a thumbnail at the final progress.
 */
package com.dordeno.camdy.page.personal;

import android.widget.SeekBar;

import com.dordeno.jallarix.common.LogUtils;

class PickCoverSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final PickCoverActivity activity;

    PickCoverSeekBarListener(PickCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.stopTrickPlay();
        activity.isUserSeeking = false;
        int progress = seekBar.getProgress();
        // A new ThumbDecodeTask is built on each release and stored as the activity's current
        // decode task.
        activity.thumbDecodeTask = activity.new ThumbDecodeTask(activity.mStoryBoard.getDataClip());
        activity.thumbDecodeTask.execute(Integer.valueOf(progress));
        activity.updateProgress(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (null != activity.mXYMediaPlayer) {
            boolean isPlaying = activity.mXYMediaPlayer.isPlaying();
            if (isPlaying) {
                // Set only when the player was running; a paused player leaves the flag as it was.
                activity.isPlayingBeforeSeek = true;
                activity.mXYMediaPlayer.pause();
            }
        }
        activity.isUserSeeking = true;
        activity.startTrickPlay(false);
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        LogUtils.i(PickCoverActivity.TAG, "onProgressChanged progress：" + progress);
        // Only user drags move the trick-play thread, and only while it is alive; progress changes
        // made by code are just logged.
        if (fromUser && activity.mThreadTrickPlay != null && activity.mThreadTrickPlay.isAlive()) {
            activity.mThreadTrickPlay.seekTo(progress);
            activity.updateProgress(progress);
        }
    }
}

/*
 * Connects a seek bar to the preview activity's trick play. Touch start pauses a playing player,
 * records that it was playing and starts trick play. User drags are forwarded to the trick-play
 * thread, and releasing the bar stops trick play.
 */
package com.dordeno.camdy.page.preview;

import android.widget.SeekBar;

import com.dordeno.jallarix.common.LogUtils;

class PreviewSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final PreviewActivity activity;

    PreviewSeekBarListener(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // stopTrickPlay runs before isUserSeeking is cleared.
        activity.stopTrickPlay();
        activity.isUserSeeking = false;

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // wasPlayingBeforeSeek is only ever set to true here; this class never clears it.
        if (activity.mXYMediaPlayer != null && activity.mXYMediaPlayer.isPlaying()) {
            activity.wasPlayingBeforeSeek = true;
            activity.mXYMediaPlayer.pause();
        }
        activity.isUserSeeking = true;
        activity.startTrickPlay(false);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        LogUtils.i(PreviewActivity.TAG, "onProgressChanged progress：" + progress);
        // Only user-made changes reach the trick-play thread, and only while it is alive; changes
        // set by code are just logged.
        if (fromUser && (activity.mThreadTrickPlay != null) && activity.mThreadTrickPlay.isAlive()) {
            activity.mThreadTrickPlay.seekTo(progress);
        }
    }
}

/*
 * Drives trick play from the cover picker's timeline. A seek start pauses the player, sets the
 * seeking flag and starts trick play. Each progress change seeks the trick-play thread while it is
 * alive. A seek end pauses trick play and clears the flag. The range, drag, limit and effect
 * callbacks do nothing or return fixed values.
 */
package com.dordeno.camdy.page.personal;

import com.dordeno.jallarix.common.model.Range;
import com.dordeno.jallarix.videoeditor.framework.AdvanceTimeLineMgr4MultiEffect;

class PickCoverTimelineListener implements AdvanceTimeLineMgr4MultiEffect.OnAdvanceTimeLineListener {
    private final PickCoverActivity activity;

    PickCoverTimelineListener(PickCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttainLimit(boolean attained) {
    }

    @Override
    public void onStartMove() {
    }

    @Override
    public void onStartSeek(int position) {
        if (null != activity.mXYMediaPlayer) {
            // Unlike the seek bar listener, this does not record isPlayingBeforeSeek.
            boolean isPlaying = activity.mXYMediaPlayer.isPlaying();
            if (isPlaying) {
                activity.mXYMediaPlayer.pause();
            }
        }
        activity.isUserSeeking = true;
        activity.startTrickPlay(false);
    }

    @Override
    public int getEffectMaxLen(int index) {
        return 0;
    }

    @Override
    public void onProgressChanged(int position) {
        // There is no fromUser check here, so every timeline progress change seeks a live thread.
        if (activity.mThreadTrickPlay != null && activity.mThreadTrickPlay.isAlive()) {
            activity.mThreadTrickPlay.seekTo(position);
        }
    }

    @Override
    public void onEditRangeSelected(int index) {
    }

    @Override
    public void onEndSeek() {
        // Trick play is paused here rather than stopped, and no thumbnail is decoded.
        activity.pauseTrickPlay();
        activity.isUserSeeking = false;
    }

    @Override
    public boolean onUpdateRange(int index, Range range) {
        return false;
    }

    @Override
    public void onStartDrag(boolean dragging) {

    }
}

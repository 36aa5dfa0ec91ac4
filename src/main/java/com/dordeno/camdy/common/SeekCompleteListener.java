/*
 * When a seek finishes and the owner asked to play after it, queues the start message on the
 * owner's handler. It then clears the flag so that later seeks, such as from the seek bar, do not
 * also start playback.
 */
package com.dordeno.camdy.common;

import android.media.MediaPlayer;

import com.dordeno.jallarix.common.LogUtils;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final VideoMgrEx owner;

    SeekCompleteListener(VideoMgrEx videoMgrEx) {
        this.owner = videoMgrEx;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        LogUtils.i("VideoMgrEx ", "onSeekComplete and play once : " + owner.playAfterSeek);
        if (owner.playAfterSeek) {
            // start message
            owner.messageHandler.sendEmptyMessage(103);
            //now seek and play only once.
            owner.playAfterSeek = false;
        }
    }
}

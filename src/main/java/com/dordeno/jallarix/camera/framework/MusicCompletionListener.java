/*
 * Bridges a MediaPlayer's end-of-playback event to the music listener of a CameraMusicMgr, moving
 * the manager's current position to its end position before notifying.
 */
package com.dordeno.jallarix.camera.framework;

import android.media.MediaPlayer;

import com.dordeno.jallarix.common.LogUtils;

class MusicCompletionListener implements MediaPlayer.OnCompletionListener {

    final CameraMusicMgr musicMgr;

    MusicCompletionListener(CameraMusicMgr mgr) {
        this.musicMgr = mgr;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtils.i("MusicMgr", "onCompletion");
        if (this.musicMgr.musicListener != null) {
            // Jump the progress to the end once playback has finished
            this.musicMgr.curPosition = this.musicMgr.endPosition;
            // Progress 1000 is sent before onCompletion, and only when a listener is set.
            this.musicMgr.musicListener.onProgressChanged(1000);
            this.musicMgr.musicListener.onCompletion();
        }
    }
}

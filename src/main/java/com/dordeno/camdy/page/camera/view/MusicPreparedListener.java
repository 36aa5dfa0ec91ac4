/*
 * On player preparation, marks loadPending and toggles playback on the UI thread. The toggle only
 * happens when the panel's context is an Activity.
 */
package com.dordeno.camdy.page.camera.view;

import android.app.Activity;
import android.media.MediaPlayer;

import com.dordeno.jallarix.common.LogUtils;

class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    final MusicPanelView musicPanel ;
    MusicPreparedListener(MusicPanelView musicPanel ) {
        this.musicPanel = musicPanel;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils.i("FilterView", "onPrepared isplaying:"+mp.isPlaying());
        // Set before the toggle is posted, so the buffering check sees loaded music even if the
        // toggle has not run yet.
        musicPanel.loadPending = true ;
        if(musicPanel.mContext instanceof Activity) {
            ((Activity)musicPanel.mContext).runOnUiThread(new MusicPreparedUiRunnable(this));
        }
    }
}

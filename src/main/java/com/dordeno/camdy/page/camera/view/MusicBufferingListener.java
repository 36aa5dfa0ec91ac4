/*
 * Updates the play button of the current track each time the player reports buffering progress, if
 * the panel has an adapter.
 */
package com.dordeno.camdy.page.camera.view;

import android.media.MediaPlayer;

import com.dordeno.jallarix.common.LogUtils;

class MusicBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final MusicPanelView musicPanel ;
    MusicBufferingListener(MusicPanelView musicPanel ) {
        this.musicPanel = musicPanel;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        LogUtils.i("FilterView", "onBufferingUpdate percent=" + percent+";isplaying:"+ mp.isPlaying());
        if(musicPanel.adapter != null){
            boolean isPlaying = mp.isPlaying();
            // && binds tighter than ||, so this is (percent < 100 && !isPlaying) || !loadPending.
            // For example, percent 100, not playing and loadPending true gives false.
            boolean canBePlay = percent < 100 && !isPlaying || !musicPanel.loadPending ;
            musicPanel.updatePlayBtn(musicPanel.playingIndex, isPlaying, canBePlay);
        }
    }
}

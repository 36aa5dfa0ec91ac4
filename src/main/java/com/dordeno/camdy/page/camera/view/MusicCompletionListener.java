/*
 * When playback of the current track ends, sets its play button to not playing and not playable.
 * Nothing happens without an adapter.
 */
package com.dordeno.camdy.page.camera.view;

import android.media.MediaPlayer;

import com.dordeno.jallarix.common.LogUtils;

class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
    final MusicPanelView musicPanel;
    MusicCompletionListener(MusicPanelView musicPanel) {
        this.musicPanel = musicPanel;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtils.i("FilterView", "onCompletion isplaying:"+mp.isPlaying());
        if (musicPanel.adapter != null)
            musicPanel.updatePlayBtn(musicPanel.playingIndex, false, false);
    }
}

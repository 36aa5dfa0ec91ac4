/*
 * Logs player errors. Returning false reports the error as unhandled, so MediaPlayer then calls
 * the completion listener, which resets the play button.
 */
package com.dordeno.camdy.page.camera.view;

import android.media.MediaPlayer;

import com.dordeno.jallarix.common.LogUtils;

class MusicPlayerErrorListener implements MediaPlayer.OnErrorListener {
    final MusicPanelView musicPanel ;
    MusicPlayerErrorListener(MusicPanelView musicPanel ) {
        this.musicPanel = musicPanel;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.i("FilterView", "onError what=" + what+";extra:"+extra);
        return false;
    }
}

/*
 * MediaPlayer prepared callback that logs and hands control to the explorer's onPlayerPrepared, so
 * the explorer decides what to do once the player is ready.
 */
package com.dordeno.jallarix.videoeditor.explorer;

import android.media.MediaPlayer;

import com.dordeno.jallarix.common.LogUtils;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final MusicExplorerV4 explorer;

    PlayerPreparedListener(MusicExplorerV4 explorer) {
        this.explorer = explorer;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils.i("MusicExplorer", "onPrepared in");
        this.explorer.onPlayerPrepared();
    }
}

/*
 * MediaPlayer error callback. When the explorer's retryOnError flag is set, it cancels pending
 * message 1004 and replays the path of the item at playingIndex.
 */
package com.dordeno.jallarix.videoeditor.explorer;

import android.media.MediaPlayer;

import com.dordeno.jallarix.common.LogUtils;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final MusicExplorerV4 explorer;

    PlayerErrorListener(MusicExplorerV4 explorer) {
        this.explorer = explorer;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        LogUtils.i("MusicExplorer", "onError:" + what + ",extra:" + extra);
        if (this.explorer.retryOnError) {
            this.explorer.handler.removeMessages(1004);
            // A playingIndex of -1 or less means no item is current, so no retry happens.
            if (this.explorer.playingIndex > -1) {
                MediaItem mitem = (MediaItem) this.explorer.mediaList.get(this.explorer.playingIndex);
                if (mitem != null) {
                    this.explorer.playPath(mitem.path);
                }
            }
        }
        // Returning false reports the error as unhandled, so MediaPlayer then calls its completion
        // listener.
        return false;
    }
}

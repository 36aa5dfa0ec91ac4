/*
 * Turns ExoPlayer playback events into calls on the owning ExoVideoPlayer's listener. The first
 * move to the ready state reports onPrepared, the ended state reports onCompletion, and errors
 * report onError with the exception message. It reads and writes the wrapping player's fields
 * directly, and each listener call is skipped when no listener is set.
 */
package com.dordeno.camdy.common.videoplayer;

import android.util.Log;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;

class ExoPlayerListener implements ExoPlayer.Listener {

    final ExoVideoPlayer player;

    ExoPlayerListener(ExoVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.i(ExoVideoPlayer.TAG, "onPlayerStateChanged playWhenReady : " + playWhenReady);
        Log.i(ExoVideoPlayer.TAG, "onPlayerStateChanged playbackState : " + playbackState);
        Log.i(ExoVideoPlayer.TAG, "onPlayerStateChanged buffer : " + player.player.getBufferedPercentage());
        // The prepared flag makes onPrepared fire once: a later return to READY, such as after
        // buffering or a seek, finds the flag already set and reports nothing.
        if (ExoPlayer.STATE_READY == playbackState && !player.prepared) {
            player.prepared = true;
            if (player.listener != null) {
                player.listener.onPrepared(player);
            }
        } else if (ExoPlayer.STATE_ENDED == playbackState) {
            if(player.listener != null) {
                player.listener.onCompletion();
            }
        }
    }

    @Override
    public void onPlayWhenReadyCommitted() {
        Log.i(ExoVideoPlayer.TAG, "onPlayWhenReadyCommitted ");
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        Log.i(ExoVideoPlayer.TAG, "onPlayerError error : " + e.getMessage());
        if(player.listener != null)
            player.listener.onError(e.getMessage());
    }
}

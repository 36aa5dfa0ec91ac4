// Stand-in for ExoPlayer 1.x (not served): media-control calls on an ExoPlayer (start and pause set
// whether it plays when ready).
package com.google.android.exoplayer.util;

import com.google.android.exoplayer.ExoPlayer;

public class PlayerControl {

    private final ExoPlayer player;

    public PlayerControl(ExoPlayer player) {
        this.player = player;
    }

    public void start() {
        player.setPlayWhenReady(true);
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    public void seekTo(int timeMillis) {
        player.seekTo(timeMillis);
    }

    public boolean isPlaying() {
        return player.getPlayWhenReady() && player.getPlaybackState() == ExoPlayer.STATE_READY;
    }

    public int getCurrentPosition() {
        return (int) player.getCurrentPosition();
    }

    public int getDuration() {
        return (int) player.getDuration();
    }
}

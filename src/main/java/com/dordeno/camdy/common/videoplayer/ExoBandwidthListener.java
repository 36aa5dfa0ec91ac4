/*
 * Receives bandwidth samples from the ExoPlayer bandwidth meter and only logs each sample's
 * elapsed time, byte count and bitrate under the player's log tag.
 */
package com.dordeno.camdy.common.videoplayer;

import android.util.Log;

import com.google.android.exoplayer.upstream.BandwidthMeter;

class ExoBandwidthListener implements BandwidthMeter.EventListener {

    final ExoVideoPlayer player;

    ExoBandwidthListener(ExoVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrate) {
        Log.i(ExoVideoPlayer.TAG, "elapsedMs:" + elapsedMs + ", bytes:" + bytes + ", bitrate:" + bitrate);
    }
}

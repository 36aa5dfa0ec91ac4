// Stand-in for ExoPlayer 1.x (not served): keeps the listener and its handler; MediaPlayer does the
// transfers, so no sample is taken.
package com.google.android.exoplayer.upstream;

import android.os.Handler;

public final class DefaultBandwidthMeter implements BandwidthMeter {

    final Handler eventHandler;
    final EventListener eventListener;

    public DefaultBandwidthMeter(Handler eventHandler, EventListener eventListener) {
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }
}

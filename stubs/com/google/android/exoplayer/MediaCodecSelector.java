// Stand-in for ExoPlayer 1.x (not served): MediaPlayer picks its own decoders, so the selector is
// only a token.
package com.google.android.exoplayer;

public final class MediaCodecSelector {

    public static final MediaCodecSelector DEFAULT = new MediaCodecSelector();

    private MediaCodecSelector() {
    }
}

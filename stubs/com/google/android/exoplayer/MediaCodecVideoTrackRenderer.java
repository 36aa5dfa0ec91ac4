// Stand-in for ExoPlayer 1.x (not served): the video renderer names the source the player hands to
// MediaPlayer; decoding and scaling are MediaPlayer's.
package com.google.android.exoplayer;

import android.content.Context;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public class MediaCodecVideoTrackRenderer {

    public static final int MSG_SET_SURFACE = 1;

    final Context context;
    final ExtractorSampleSource source;

    public MediaCodecVideoTrackRenderer(Context context, ExtractorSampleSource source,
            MediaCodecSelector selector, int videoScalingMode) {
        this.context = context;
        this.source = source;
    }
}

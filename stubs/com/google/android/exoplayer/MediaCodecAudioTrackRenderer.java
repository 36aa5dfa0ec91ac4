// Stand-in for ExoPlayer 1.x (not served): MediaPlayer plays the sound of the video renderer's
// source itself, so the audio renderer only marks the track.
package com.google.android.exoplayer;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public class MediaCodecAudioTrackRenderer {

    public MediaCodecAudioTrackRenderer(ExtractorSampleSource source, MediaCodecSelector selector) {
    }
}

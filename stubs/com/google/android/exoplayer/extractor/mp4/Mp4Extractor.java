// Stand-in for ExoPlayer 1.x (not served): names the MP4 format; MediaPlayer parses it.
package com.google.android.exoplayer.extractor.mp4;

import com.google.android.exoplayer.extractor.Extractor;

public final class Mp4Extractor implements Extractor {
}

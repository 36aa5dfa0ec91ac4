// Stand-in for ExoPlayer 1.x (not served): MediaPlayer parses the container itself, so an
// extractor only names the format.
package com.google.android.exoplayer.extractor;

public interface Extractor {
}

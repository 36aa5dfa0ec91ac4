// Stand-in for ExoPlayer 1.x (not served): where a cache writes what it reads; the stand-in cache
// writes nothing, so no member is needed.
package com.google.android.exoplayer.upstream;

public interface DataSink {
}

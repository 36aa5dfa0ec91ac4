// Stand-in for ExoPlayer 1.x (not served): the size limit of a cache; the stand-in cache stores
// nothing, so nothing is evicted.
package com.google.android.exoplayer.upstream.cache;

public final class LeastRecentlyUsedCacheEvictor {

    final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}

// Stand-in for ExoPlayer 1.x (not served): a cache in a folder; it keeps the folder and limit, and
// stores nothing.
package com.google.android.exoplayer.upstream.cache;

import java.io.File;

public final class SimpleCache implements Cache {

    final File cacheDir;
    final LeastRecentlyUsedCacheEvictor evictor;

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
    }
}

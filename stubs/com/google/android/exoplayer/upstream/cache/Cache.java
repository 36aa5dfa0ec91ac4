// Stand-in for ExoPlayer 1.x (not served): a store of cached media.
package com.google.android.exoplayer.upstream.cache;

public interface Cache {
}

// Stand-in for ExoPlayer 1.x (not served): what to read of a Uri (from where, how much, under
// which cache key).
package com.google.android.exoplayer.upstream;

import android.net.Uri;

public final class DataSpec {

    public final Uri uri;
    public final byte[] postBody;
    public final long absoluteStreamPosition;
    public final long position;
    /** -1 when unbounded. */
    public final long length;
    public final String key;
    public final int flags;

    public DataSpec(Uri uri, byte[] postBody, long absoluteStreamPosition, long position, long length,
            String key, int flags) {
        this.uri = uri;
        this.postBody = postBody;
        this.absoluteStreamPosition = absoluteStreamPosition;
        this.position = position;
        this.length = length;
        this.key = key;
        this.flags = flags;
    }
}

// Stand-in for ExoPlayer 1.x (not served): MediaPlayer buffers for itself, so the allocator only
// keeps its segment size.
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator {

    final int individualAllocationSize;

    public DefaultAllocator(int individualAllocationSize) {
        this.individualAllocationSize = individualAllocationSize;
    }
}

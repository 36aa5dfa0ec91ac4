// Stand-in for ExoPlayer 1.x (not served): a source of bytes read from a position of a Uri.
package com.google.android.exoplayer.upstream;

import java.io.IOException;

public interface DataSource {

    /** Opens the source at the spec's position; answers the bytes left, or -1 when not known. */
    long open(DataSpec dataSpec) throws IOException;

    /** Answers the bytes read, or -1 at the end. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;
}

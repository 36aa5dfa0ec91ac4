// Stand-in for ExoPlayer 1.x (not served): reads a local Uri (file or content) through the content
// resolver; a plain path is read as a file.
package com.google.android.exoplayer.upstream;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Unlike ExoPlayer's class, which also fetches http(s), this stub reads a schemeless Uri as a file
 * path and others through the content resolver.
 */
public final class DefaultUriDataSource implements DataSource {

    private final Context context;
    private InputStream in;

    public DefaultUriDataSource(Context context, String userAgent) {
        this.context = context;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        in = dataSpec.uri.getScheme() == null ? new FileInputStream(dataSpec.uri.getPath())
                : context.getContentResolver().openInputStream(dataSpec.uri);
        if (in == null) {
            throw new IOException("cannot open " + dataSpec.uri);
        }
        long skipped = 0;
        while (skipped < dataSpec.position) {
            long n = in.skip(dataSpec.position - skipped);
            if (n <= 0) {
                throw new IOException("position beyond the end of " + dataSpec.uri);
            }
            skipped += n;
        }
        return dataSpec.length;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return in.read(buffer, offset, readLength);
    }

    @Override
    public void close() throws IOException {
        if (in != null) {
            in.close();
            in = null;
        }
    }
}

// Stand-in for ExoPlayer 1.x (not served): a source that would read through a cache; the stand-in
// caches nothing and reads every byte from the upstream source.
package com.google.android.exoplayer.upstream.cache;

import com.google.android.exoplayer.upstream.DataSink;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.IOException;

public class CacheDataSource implements DataSource {

    /** Told of bytes read from the cache; the stand-in reads none from it. */
    public interface EventListener {
    }

    private final DataSource upstream;

    public CacheDataSource(Cache cache, DataSource upstream, boolean blockOnCache,
            boolean ignoreCacheOnError) {
        this.upstream = upstream;
    }

    public CacheDataSource(Cache cache, DataSource upstream, boolean blockOnCache,
            boolean ignoreCacheOnError, long maxCacheFileSize) {
        this.upstream = upstream;
    }

    public CacheDataSource(Cache cache, DataSource upstream, DataSource cacheReadDataSource,
            DataSink cacheWriteDataSink, boolean blockOnCache, boolean ignoreCacheOnError,
            EventListener eventListener) {
        this.upstream = upstream;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        return upstream.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return upstream.read(buffer, offset, readLength);
    }

    @Override
    public void close() throws IOException {
        upstream.close();
    }
}

/*
 * Extends CacheDataSource so that a request with no cache key gets one derived from the MD5 of its
 * URI path. Because the host and query string are left out, URLs that differ only in those parts
 * share the same cached data. The constructors pass every argument unchanged to the parent.
 */
package com.dordeno.camdy.common.videoplayer;

import android.text.TextUtils;

import com.google.android.exoplayer.upstream.DataSink;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;
import com.google.android.exoplayer.upstream.cache.Cache;
import com.google.android.exoplayer.upstream.cache.CacheDataSource;
import com.dordeno.jallarix.common.MD5;

import java.io.IOException;

public class HttpCacheDataSource extends CacheDataSource {

	public HttpCacheDataSource(final Cache cache, final DataSource upstream,
			final boolean blockOnCache, final boolean ignoreCacheOnError) {
		super(cache, upstream, blockOnCache, ignoreCacheOnError);
	}

	public HttpCacheDataSource(final Cache cache, final DataSource upstream,
			final boolean blockOnCache, final boolean ignoreCacheOnError,
			final long maxCacheFileSize) {
		super(cache, upstream, blockOnCache, ignoreCacheOnError, maxCacheFileSize);
	}

	public HttpCacheDataSource(final Cache cache, final DataSource upstream,
			final DataSource cacheReadDataSource, final DataSink cacheWriteDataSink,
			final boolean blockOnCache, final boolean ignoreCacheOnError,
			final EventListener eventListener) {
		super(cache, upstream, cacheReadDataSource, cacheWriteDataSink, blockOnCache,
				ignoreCacheOnError, eventListener);
	}

	/**
	 * Swaps in a derived key when needed, then lets CacheDataSource decide between the cache and
	 * upstream.
	 */
	@Override public long open(final DataSpec dataSpec) throws IOException {
		String key = dataSpec.key;
		// Without an explicit key, cache by the MD5 of the URI path
		if (TextUtils.isEmpty(key)) {
			key = MD5.md5(dataSpec.uri.getPath());
		}

		// Copies every other field of the request unchanged, so only the key differs.
		final DataSpec spec = new DataSpec(dataSpec.uri, dataSpec.postBody,
				dataSpec.absoluteStreamPosition, dataSpec.position, dataSpec.length, key,
				dataSpec.flags);
		return super.open(spec);
	}
}

// Stand-in for ExoPlayer 1.x (not served): keeps the Uri of the media, which the player hands to
// MediaPlayer.
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;

public final class ExtractorSampleSource {

    public final Uri uri;

    public ExtractorSampleSource(Uri uri, DataSource dataSource, DefaultAllocator allocator,
            int requestedBufferSize, Extractor... extractors) {
        this.uri = uri;
    }
}

/*
 * Opens an HTTP resource for the player with one blocking OkHttp call, checks its status and
 * content type, and moves the body stream to the requested offset. read then takes bytes straight
 * from that stream, and close releases the response body. open must come before read, and any
 * failure inside open closes the response before throwing.
 */
package com.dordeno.camdy.common.videoplayer;

import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;
import com.google.android.exoplayer.util.Predicate;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a network stream through OkHttp: each open is one GET from the spec's position, with a
 * Range header when a part is asked for.
 */
public class OkHttpDataSource implements DataSource {

    private final OkHttpClient client;
    private final String userAgent;
    private final Predicate<String> contentTypePredicate;
    private final BandwidthMeter listener;
    private Response response;
    private InputStream in;

    public OkHttpDataSource(OkHttpClient client, String userAgent, Predicate<String> contentTypePredicate,
            BandwidthMeter listener) {
        this.client = client;
        this.userAgent = userAgent;
        this.contentTypePredicate = contentTypePredicate;
        this.listener = listener;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        Request.Builder builder = new Request.Builder().url(dataSpec.uri.toString())
                .header("User-Agent", userAgent);
        // A length of -1 means unbounded. Position 100 with length 50 gives bytes=100-149,
        // position 100 unbounded gives bytes=100-, and position 0 unbounded sends no Range header.
        if (dataSpec.position != 0 || dataSpec.length != -1) {
            String range = "bytes=" + dataSpec.position + "-";
            if (dataSpec.length != -1) {
                range += dataSpec.position + dataSpec.length - 1;
            }
            builder.header("Range", range);
        }
        response = client.newCall(builder.build()).execute();
        if (!response.isSuccessful()) {
            // The status code is read before close, because close clears the response.
            int code = response.code();
            close();
            throw new IOException("HTTP " + code + " for " + dataSpec.uri);
        }
        String contentType = response.header("Content-Type");
        if (contentTypePredicate != null && !contentTypePredicate.evaluate(contentType)) {
            close();
            throw new IOException("Unexpected content type " + contentType + " for " + dataSpec.uri);
        }
        in = response.body().byteStream();
        long contentLength = response.body().contentLength();
        // A server that ignores the Range header sends the whole body: skip to the position.
        if (response.code() == 200 && dataSpec.position > 0) {
            // in.skip may skip less than asked, so it runs in a loop; a skip of zero or less is
            // taken as the end of the body.
            for (long left = dataSpec.position; left > 0; ) {
                long skipped = in.skip(left);
                if (skipped <= 0) {
                    close();
                    throw new IOException("Position beyond the end of " + dataSpec.uri);
                }
                left -= skipped;
            }
            // For example, a 1000 byte body read from position 100 leaves 900; an unknown length
            // stays -1.
            contentLength = contentLength == -1 ? -1 : contentLength - dataSpec.position;
        }
        // The requested length is returned when one was given; otherwise it is the remaining body
        // length, or -1 when the server gave none.
        return dataSpec.length != -1 ? dataSpec.length : contentLength;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return in.read(buffer, offset, readLength);
    }

    @Override
    public void close() throws IOException {
        // Clearing both fields makes a second close do nothing.
        if (response != null) {
            response.body().close();
            response = null;
            in = null;
        }
    }
}

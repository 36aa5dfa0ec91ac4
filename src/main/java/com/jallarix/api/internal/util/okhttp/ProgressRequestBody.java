/*
 * Wraps a RequestBody so its bytes pass through a ProgressRequestSink that reports upload
 * progress, while content type and length come straight from the wrapped body.
 */
package com.jallarix.api.internal.util.okhttp;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
    private final RequestBody body;
    final ProgressListener listener;
    private BufferedSink bufferedSink;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The wrapping sink is built on each write, around the sink that write is given.
        bufferedSink = Okio.buffer(sink(sink));

        // Because every writeTo makes a new ProgressRequestSink, a repeated write restarts the
        // byte count at zero.
        body.writeTo(bufferedSink);
        // Flushing pushes bytes still held in the buffer through the counting sink before writeTo
        // returns, so the final progress call happens here.
        bufferedSink.flush();
    }

    private Sink sink(Sink sink) {
        return new ProgressRequestSink(this, sink);
    }
}

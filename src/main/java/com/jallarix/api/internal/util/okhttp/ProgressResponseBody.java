/*
 * Wraps a ResponseBody so that reading its source runs through a ProgressResponseSource, which
 * reports download progress; content type and length come from the wrapped body.
 */
package com.jallarix.api.internal.util.okhttp;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    final ResponseBody body;
    final ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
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
    public BufferedSource source() throws IOException {
        // The source is built once and kept, so every read shares one ProgressResponseSource and
        // its running total.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(body.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ProgressResponseSource(this, source);
    }
}

/*
 * Counts bytes read from the wrapped source and, after every read, reports the total, the body's
 * length and a done flag.
 */
package com.jallarix.api.internal.util.okhttp;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

class ProgressResponseSource extends ForwardingSource {
    final ProgressResponseBody responseBody;
    long totalBytesRead = 0;

    ProgressResponseSource(ProgressResponseBody responseBody, Source source) {
        super(source);
        this.responseBody = responseBody;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead = super.read(sink, byteCount);

        // End of stream returns -1, which adds nothing to the total but sets the done flag, so the
        // listener gets one last call with done true.
        totalBytesRead += (bytesRead != -1 ? bytesRead : 0);
        if (responseBody.listener != null) {
            // The length is asked for on every read and is -1 when the body's length is unknown.
            responseBody.listener.onProgress(totalBytesRead, responseBody.body.contentLength(), bytesRead == -1);
        }
        return bytesRead;
    }
}

/*
 * Counts bytes forwarded to the real sink and, after each write, reports the running total, the
 * body's length and a done flag.
 */
package com.jallarix.api.internal.util.okhttp;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

class ProgressRequestSink extends ForwardingSink {
    final ProgressRequestBody requestBody;
    long totalBytes = 0;
    long contentLength = 0;

    ProgressRequestSink(ProgressRequestBody requestBody, Sink delegate) {
        super(delegate);
        this.requestBody = requestBody;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);

        // The length is fetched on the first write and cached, but a length of 0 is fetched again
        // on every write.
        if (contentLength == 0) {
            contentLength = requestBody.contentLength();
        }
        totalBytes += byteCount;

        if (requestBody.listener != null) {
            // Done is true only when the total equals the length exactly; e.g. 10000 bytes written
            // as 8192 then 1808 give false then true, and an unknown length of -1 never gives
            // true.
            requestBody.listener.onProgress(totalBytes, contentLength, totalBytes == contentLength);
        }
    }
}

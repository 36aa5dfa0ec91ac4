/*
 * Request or response body that can be written to a stream, read as bytes or as a stream, with its
 * length and content type.
 */
package com.dordeno.camdy.common.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface HttpBody {
    void writeTo(OutputStream out) throws IOException;

    byte[] toByteArray();

    long getContentLength();

    ContentType getContentType();

    InputStream getInputStream() throws IOException;

    boolean isStreaming();
}

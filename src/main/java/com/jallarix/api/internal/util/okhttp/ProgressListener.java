package com.jallarix.api.internal.util.okhttp;

/**
 * Told the bytes moved so far, the total (-1 when unknown) and whether the transfer is done.
 */
public interface ProgressListener {
    void onProgress(long currentBytes, long contentLength, boolean done);
}

/*
 * Holds the three arguments of one ProgressListener.onProgress call in final fields set once in
 * the constructor, so a report cannot change after it is handed to another thread.
 */
package com.jallarix.api.internal.util.okhttp.impl.model;

/**
 * One progress report, carried as the obj of a ProgressHandler message.
 */
public class ProgressModel {

    private final long currentBytes;
    private final long contentLength;
    private final boolean done;

    public ProgressModel(long currentBytes, long contentLength, boolean done) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.done = done;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isDone() {
        return done;
    }
}

/*
 * Reports a request's result, keyed by request id, and transfer progress.
 */
package com.jallarix.api.internal.util;

public interface HttpCallback {
    public void onSuccess(int reqID, Object response);

    public void onFailure(int reqID, Throwable e);

    public void onProgress(long curLen, long totalLen);
}

/*
 * Runnable that delivers an upload result later: run passes the stored key and ResponseInfo to the
 * UpCompletionHandler, with null as the third argument. All values are captured at construction,
 * so they are delivered unchanged on whichever thread runs it.
 */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

class CompletionRunnable implements Runnable {
    final UploadManager manager;
    private final UpCompletionHandler completeHandler;
    private final String key;
    private final ResponseInfo responseInfo;

    CompletionRunnable(UploadManager uploadManager, UpCompletionHandler upCompletionHandler, String key, ResponseInfo responseInfo) {
        this.manager = uploadManager;
        this.completeHandler = upCompletionHandler;
        this.key = key;
        this.responseInfo = responseInfo;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.completeHandler.complete(this.key, this.responseInfo, null);
    }
}

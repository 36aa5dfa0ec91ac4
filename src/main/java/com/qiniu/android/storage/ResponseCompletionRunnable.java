/*
 * Runnable that hands a finished response to its handler: run calls complete with the key and
 * ResponseInfo captured at construction and null as the third argument, on whichever thread
 * executes it.
 */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

class ResponseCompletionRunnable implements Runnable {
    final UploadManager manager;
    private final UpCompletionHandler completeHandler;
    private final String key;
    private final ResponseInfo responseInfo;

    ResponseCompletionRunnable(UploadManager uploadManager, UpCompletionHandler upCompletionHandler, String key, ResponseInfo responseInfo) {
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

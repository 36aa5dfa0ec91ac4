/*
 * Runnable that does a form upload of an in-memory byte array when run. It passes the manager's
 * httpManager and config, together with the captured data, key, token, handler and options, to
 * FormUploader.upload. Construction does no work, so the upload happens on the thread that runs
 * it.
 */
package com.qiniu.android.storage;

class UploadRunnable implements Runnable {
    final UploadManager manager;
    private final UpCompletionHandler completeHandler;
    private final byte[] data;
    private final String key;
    private final UpToken token;
    private final UploadOptions options;

    UploadRunnable(UploadManager uploadManager, byte[] data, String key, UpToken upToken, UpCompletionHandler upCompletionHandler, UploadOptions uploadOptions) {
        this.manager = uploadManager;
        this.data = data;
        this.key = key;
        this.token = upToken;
        this.completeHandler = upCompletionHandler;
        this.options = uploadOptions;
    }

    @Override // java.lang.Runnable
    public void run() {
        FormUploader.upload(this.manager.httpManager, this.manager.config, this.data, this.key, this.token, this.completeHandler, this.options);
    }
}

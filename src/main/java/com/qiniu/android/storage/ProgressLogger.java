/*
 * Progress handler that logs each percentage at debug level under the tag "qiniu up progress"; the
 * key argument is not logged.
 */
package com.qiniu.android.storage;

import android.util.Log;

class ProgressLogger implements UpProgressHandler {
    final UploadOptions options;

    ProgressLogger(UploadOptions uploadOptions) {
        this.options = uploadOptions;
    }

    @Override // com.qiniu.android.storage.UpProgressHandler
    public void progress(String key, double percent) {
        Log.d("qiniu up progress", percent + "");
    }
}

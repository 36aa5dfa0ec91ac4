/*
 * Cancellation signal that answers false on every isCancelled call; the stored UploadOptions has
 * no effect on the answer.
 */
package com.qiniu.android.storage;

class NeverCancelledSignal implements UpCancellationSignal {
    final UploadOptions options;

    NeverCancelledSignal(UploadOptions uploadOptions) {
        this.options = uploadOptions;
    }

    @Override // com.qiniu.android.storage.UpCancellationSignal
    public boolean isCancelled() {
        return false;
    }
}

/*
 * Turns OSS byte-progress callbacks into whole-number percents for AliyunFileUpload's listener.
 * The last byte count is stored in the uploader's uploadedBytes, and the listener is called only
 * when the percent changes.
 */
package com.jallarix.api.uploader;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.dordeno.jallarix.common.LogUtils;

class UploadProgressCallback implements OSSProgressCallback<ResumableUploadRequest> {

    @Override
    public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
        reportProgress(request, currentSize, totalSize);
    }

    public void reportProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
        LogUtils.d("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);

        if (uploader.cancelled) {
            return;
        }

        // Counts that are not above the last stored one are ignored, as are all calls after stop.
        if (uploader.uploadedBytes >= currentSize || uploader.uploadedBytes == currentSize) {
            return;
        }
        // Example: after 1000 of 10000 bytes the old percent is 10; a new count of 1050 also gives
        // 10 and is not reported, while 1100 gives 11 and is reported.
        int prePros = (int) (100 * uploader.uploadedBytes / totalSize);
        uploader.uploadedBytes = currentSize;
        int pros = (int) (100 * currentSize / totalSize);
        if (uploader.mListener != null && prePros != pros) {
            uploader.mListener.onUploadProgress(uploader.mUserData, pros);
        }
    }
    final AliyunFileUpload uploader;
  
    UploadProgressCallback(AliyunFileUpload uploader)
    {
    	this.uploader = uploader;
    }
}

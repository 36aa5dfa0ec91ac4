/*
 * Wraps an optional external UploadProcessCallback, throttling the progress it forwards and
 * delegating each query to it, or to the base defaults when it is null.
 */
package com.jallarix.api.internal.upload;

import com.jallarix.api.ConfigureUtils;

public class InternalUploadProcessCallback extends UploadProcessCallback {
    /**
     * May be null; every override checks it before delegating.
     */
    public final UploadProcessCallback mExternalCB;

    /**
     * Percentage and time of the last forwarded call, used to throttle.
     */
    private long lastProgress = 0;
    private long lastCallbackTime = 0;
    
    public InternalUploadProcessCallback(UploadProcessCallback callback) {
        mExternalCB = callback;
    }
    
    @Override
    public void processing(long nCompletedSize, long nTotalSize) {
        if (mExternalCB != null) {
            // Hold back the last byte until the external callback reports completion
            long nCompletedSizeEx = (nCompletedSize == nTotalSize && nCompletedSize > 0 && !mExternalCB.isUploadComplete()) ? (nCompletedSize - 1) : nCompletedSize;
            long nProgress = 100 * nCompletedSizeEx / nTotalSize;
            long now = System.currentTimeMillis();
            // Reads as (over 500 ms since the last call and percent changed) or a jump of more
            // than 5 points or the last byte reached; e.g. 10% to 16% forwards at once. Dividing
            // by nTotalSize needs a non-zero total.
            if (lastCallbackTime + 500 < now && nProgress != lastProgress || ((lastProgress + 5) < nProgress) || (nCompletedSizeEx + 1) >= nTotalSize) {
                mExternalCB.processing(nCompletedSizeEx, nTotalSize);
                lastProgress = nProgress;
                lastCallbackTime = now;
                
                ConfigureUtils.Log("FileUpload", "Uploaded[" + nCompletedSizeEx + "], Total[" + nTotalSize + "], Progress[" + nProgress + "]");
            }
        }
    }

    @Override
    public long getIntervalTime() {
        return (mExternalCB != null) ? mExternalCB.getIntervalTime() : super.getIntervalTime();
    }

    @Override
    public boolean isInterruptConnetion() {
        return (mExternalCB != null) ? mExternalCB.isInterruptConnetion() : super.isInterruptConnetion();
    }

    @Override
    public int getMaxSlowConnectionNumber() {
        return (mExternalCB != null) ? mExternalCB.getMaxSlowConnectionNumber() : super.getMaxSlowConnectionNumber();
    }

    @Override
    public boolean isUploadComplete() {
        return (mExternalCB != null) ? mExternalCB.isUploadComplete() : super.isUploadComplete();
    }
}

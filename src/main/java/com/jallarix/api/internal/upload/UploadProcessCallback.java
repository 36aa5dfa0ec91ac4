/*
 * Base upload callback that holds per-upload settings and flags with defaults, while subclasses
 * supply processing. The interrupt flag is volatile, so a request set from another thread is seen
 * by a loop polling isInterruptConnetion; the other fields carry no such guarantee.
 */
package com.jallarix.api.internal.upload;

public abstract class UploadProcessCallback {
    /**
     * Both settings default to -1 until set.
     */
    private long intervalTime = -1;
    private int maxSlowConnectionNumber = -1;
    private volatile boolean interruptConnection = false;
    /**
     * Read by InternalUploadProcessCallback to decide whether to hold back the final byte of
     * progress.
     */
    private boolean uploadComplete = false;

    /**
     * Forwards unchanged to processing.
     */
    public void callbackProcessing(long completedSize, long totalSize) {
        processing(completedSize, totalSize);
    }

    /**
     * 处理上传进度
     * 
     * @param completedSize
     * @param totalSize
     */
    public abstract void processing(long completedSize, long totalSize);

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }
    
    public boolean isInterruptConnetion() {
        return interruptConnection;
    }
    
    public void setInterruptConnetion(boolean interruptconnetion) {
        this.interruptConnection = interruptconnetion;
    }

    public int getMaxSlowConnectionNumber() {
        return maxSlowConnectionNumber;
    }

    public void setMaxSlowConnectionNumber(int maxSlowConnectionNumber) {
        this.maxSlowConnectionNumber = maxSlowConnectionNumber;
    }
    
    public boolean isUploadComplete() {
        return uploadComplete;
    }
    
    public void setUploadComplete(boolean bComplete) {
        this.uploadComplete = bComplete;
    }
}

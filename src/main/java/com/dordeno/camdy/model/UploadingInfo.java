/*
 * Plain holder for one upload task's ids, state, progress and thumbnail URL.
 */
package com.dordeno.camdy.model;

public class UploadingInfo {
    public long taskId;
    public long publishId;
    public int state;
    public int progress;
    public String thumbUrl;
}

/*
 * Bus message handing subscribers a list of UploadingInfo, kept as the same list reference that
 * was passed in.
 */
package com.dordeno.camdy.component.event;

import com.dordeno.camdy.model.UploadingInfo;

import java.util.List;

public class UploadingInfoListEvent {
    public List<UploadingInfo> uploadingInfoList;

    public UploadingInfoListEvent(List<UploadingInfo> uploadingInfoList) {
        this.uploadingInfoList = uploadingInfoList;
    }
}

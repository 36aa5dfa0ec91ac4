/*
 * Record-permission listener that, on error, posts a PermissionErrorTask to the activity's
 * handler, so onRecordPermissionError runs on that handler's thread; success is ignored.
 */
package com.dordeno.camdy.page.camera;

import com.dordeno.camdy.common.CheckRecordPermission;

class RecordPermissionCallback implements CheckRecordPermission.onRecordListener {

    final CameraActivity activity;

    RecordPermissionCallback(CameraActivity cameraActivity) {
        activity = cameraActivity;
    }

    @Override
    public void onError() {
        activity.mHandler.post(new PermissionErrorTask(this));
    }

    @Override
    public void onSuccess() {

    }
}

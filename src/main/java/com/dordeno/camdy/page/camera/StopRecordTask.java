/*
 * Runnable that calls stopRecord on the given CheckRecordPermission, so the stop can be posted to
 * a handler or scheduled to run later.
 */
package com.dordeno.camdy.page.camera;

import com.dordeno.camdy.common.CheckRecordPermission;

class StopRecordTask implements Runnable {

    final CameraActivity activity;
    final CheckRecordPermission permission;

    StopRecordTask(CameraActivity cameraActivity, CheckRecordPermission checkRecordPermission) {
        activity = cameraActivity;
        permission = checkRecordPermission;
    }

    @Override
    public void run() {
        permission.stopRecord();
    }
}

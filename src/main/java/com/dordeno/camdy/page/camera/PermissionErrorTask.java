/*
 * Runnable that calls onRecordPermissionError on the activity held by the given
 * RecordPermissionCallback.
 */
package com.dordeno.camdy.page.camera;

class PermissionErrorTask implements Runnable {

    final RecordPermissionCallback callback;

    PermissionErrorTask(RecordPermissionCallback recordPermissionCallback) {
        callback = recordPermissionCallback;
    }

    @Override
    public void run() {
        callback.activity.onRecordPermissionError();
    }
}

/*
 * Disconnects a CameraAdjustActivity's camera engine and then sends message 1281 to its handler,
 * so the activity can react to the finished release.
 */
package com.dordeno.camdy.page.camera;

import com.dordeno.jallarix.common.LogUtils;

class AsyncAdjustReleaseTask implements Runnable {

    final CameraAdjustActivity activity;

    AsyncAdjustReleaseTask(CameraAdjustActivity cameraAdjustActivity) {
        activity = cameraAdjustActivity;
    }

    public void run() {
        // Does nothing, not even logging, when the activity has no camera manager.
        if (activity.mCameraMgr != null) {
            android.os.Process.setThreadPriority(1);
            try {
                // If disconnect throws, the exception is swallowed, so the message is skipped but
                // the log line still runs.
                activity.disConnect();

                if (activity.mHandler != null) {
                    activity.mHandler.sendEmptyMessage(1281);
                }
            } catch (Exception e) {
            }

            LogUtils.e("CameraActivity",
                    "========= doAsyncReleaseEginge done ==========");
        }
    }

}

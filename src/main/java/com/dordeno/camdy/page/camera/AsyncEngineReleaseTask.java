/*
 * Disconnects a CameraActivity's camera engine and then sends message 1281 to its handler, so the
 * activity can react to the finished release.
 */
package com.dordeno.camdy.page.camera;

import com.dordeno.jallarix.common.LogUtils;

class AsyncEngineReleaseTask implements Runnable {

    final CameraActivity activity;

    AsyncEngineReleaseTask(CameraActivity cameraActivity) {
        activity = cameraActivity;
    }

    public void run() {
        if (activity.mCameraMgr != null) {

            android.os.Process.setThreadPriority(1);
            try {
                // An exception here is swallowed, so no message is sent but the completion log
                // still runs.
                activity.disConnect();

                if (activity.mHandler != null) {
                    activity.mHandler.sendEmptyMessage(1281);
                }
            } catch (Exception e) {
            }

            LogUtils.e("CameraActivity", "========= doAsyncReleaseEginge done ========== 异步");
        }
    }

}

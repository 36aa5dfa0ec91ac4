/*
 * At the end of the countdown, asks the camera view for record state 7 only in camera mode 1, the
 * mode whose record tap starts the timer.
 */
package com.dordeno.camdy.page.camera.view;

class CameraTimerCompleteListener implements TimerView.TimerListener {
    final CameraView cameraView;

    CameraTimerCompleteListener(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onTimerComplete() {
        if(1 == cameraView.cameraMode) {
            cameraView.onRecordStateChanged(7);
        }
    }
}

package com.dordeno.camdy.page.camera;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dordeno.camdy.page.camera.view.CameraView;

/**
 * Touches on the camera screen: a fling switches the camera mode, a tap closes the open panels.
 */
class CameraGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CameraView cameraView;

    CameraGestureListener(CameraView view) {
        cameraView = view;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return cameraView.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        cameraView.onSingleTapConfirmed(e);
        return true;
    }
}

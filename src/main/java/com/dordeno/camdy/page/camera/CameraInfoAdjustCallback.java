/*
 * Overrides the camera orientation reported for a few specific device models before the recorder
 * engine uses it, and turns on horizontal display mirroring for one model's front camera. The
 * resulting facing and orientation are then copied into the activity's cameraInfo.
 * onCameraDirectionCustom does nothing.
 */
package com.dordeno.camdy.page.camera;

import android.hardware.Camera;
import android.os.Build;

import com.dordeno.jallarix.camera.engine.MediaRecorderEngine;

class CameraInfoAdjustCallback implements MediaRecorderEngine.CameraDirectionCustomCallback {
    final CameraAdjustActivity activity;

    CameraInfoAdjustCallback(CameraAdjustActivity cameraAdjustActivity) {
        activity = cameraAdjustActivity;
    }

    @Override
    public void onCameraInfoCustom(Camera.CameraInfo info) {
        // Matching uses exact Build.MODEL strings, so every other model keeps the orientation it
        // reported.
        String strBrand = Build.MODEL;
        if (strBrand.equals("ZTE N855D") || strBrand.equals("LG-P500") || strBrand.equals("M9") || strBrand.equals("vivo S3")) {
            info.orientation = 90;
        } else if (strBrand.equals("T1301") && info.facing == info.CAMERA_FACING_FRONT) {
            info.orientation = 90;
        }
        // These checks are separate ifs rather than an else chain, so a model could match several
        // of them and the last assignment would win.
        if (strBrand.equals("HTC ChaCha A810e")) {
            if (info.facing == info.CAMERA_FACING_FRONT) {
                activity.mCameraMgr.setDisplayHorzMirror(true);
            }
            info.orientation = 270;
        }
        if (strBrand.equals("IM-T100K") && info.facing == info.CAMERA_FACING_FRONT) {
            info.orientation = 180;
        }

        // The corrected values are copied only when the activity already holds a cameraInfo
        // object.
        if (activity.cameraInfo != null) {
            activity.cameraInfo.facing = info.facing;
            activity.cameraInfo.orientation = info.orientation;
        }
    }

    @Override
    public void onCameraDirectionCustom(MediaRecorderEngine.CameraDirectionParam param, Camera.CameraInfo info) {

    }
}

/*
 * Positive-button callback that calls the activity's onExitConfirmed; the other dialog buttons do
 * nothing here.
 */
package com.dordeno.camdy.page.camera;

import com.afollestad.materialdialogs.MaterialDialog;

class ExitDialogCallback extends MaterialDialog.ButtonCallback {

    final CameraActivity activity;

    ExitDialogCallback(CameraActivity cameraActivity) {
        activity = cameraActivity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        activity.onExitConfirmed();
    }

}

/*
 * Handles the confirm button of the reshoot dialog: it logs the event, deletes the current project
 * if a project manager exists, opens the camera screen and closes the preview.
 */
package com.dordeno.camdy.page.preview;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.page.camera.CameraActivity;

class ReshootDialogCallback extends MaterialDialog.ButtonCallback {
    final PreviewActivity activity;
    ReshootDialogCallback(PreviewActivity pa) {
        activity = pa;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        activity.reportEvent("Reshoot_Video_Info");
        if (activity.mProjectMgr != null) {
            // The current project is deleted before the camera starts, so its edits are lost.
            activity.mProjectMgr.delCurPrj();
        }
        Intent it = new Intent(activity, CameraActivity.class);
        activity.startActivity(it);
        // Finishing keeps the preview out of the back stack.
        activity.finish();
    }
}

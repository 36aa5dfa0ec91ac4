/*
 * Opens CameraAdjustActivity from a list dialog choice, passing an adjust mode extra that depends
 * on both the row picked and the mode this listener was built with.
 */
package com.dordeno.camdy.page.personal.setting;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.page.camera.CameraAdjustActivity;

class CameraModeSelectionListener implements MaterialDialog.ListCallback
{
    final SettingActivity activity;
    final int mode;
    
    CameraModeSelectionListener(final SettingActivity activity, final int mode) {
        this.activity = activity;
        this.mode = mode;
    }
    
    @Override
    public void onSelection(final MaterialDialog materialDialog, final View view, final int n, final CharSequence charSequence) {
        // With mode 2, row 0 starts adjust mode 1 and row 1 starts adjust mode 0; other rows start
        // nothing.
        if (2 == this.mode) {
            if (n == 0) {
                final Intent intent = new Intent(this.activity, CameraAdjustActivity.class);
                intent.putExtra(CameraAdjustActivity.KEY_CAMERA_ADJUST_MODE, 1);
                this.activity.startActivity(intent);
            }
            else if (1 == n) {
                final Intent intent = new Intent(this.activity, CameraAdjustActivity.class);
                intent.putExtra(CameraAdjustActivity.KEY_CAMERA_ADJUST_MODE, 0);
                this.activity.startActivity(intent);
            }
        }
        else if (n == 0) {
            final Intent intent = new Intent(this.activity, CameraAdjustActivity.class);
            intent.putExtra(CameraAdjustActivity.KEY_CAMERA_ADJUST_MODE, 0);
            this.activity.startActivity(intent);
        }
    }
}

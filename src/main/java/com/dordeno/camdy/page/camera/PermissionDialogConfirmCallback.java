/*
 * Positive-button callback that stores true under CameraActivity.PREF_KEY_DIALOG_CONFIRMED in the
 * app preferences; the other buttons leave that flag unchanged.
 */
package com.dordeno.camdy.page.camera;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.jallarix.common.AppPreferencesSetting;

class PermissionDialogConfirmCallback extends MaterialDialog.ButtonCallback {

    final CameraActivity activity;

    PermissionDialogConfirmCallback(CameraActivity cameraActivity) {
        activity = cameraActivity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        AppPreferencesSetting.getInstance().setAppSettingBoolean(CameraActivity.PREF_KEY_DIALOG_CONFIRMED, true);
    }

}

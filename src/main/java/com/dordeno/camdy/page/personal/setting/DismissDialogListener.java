/*
 * Dialog button callback that closes the dialog passed to it by calling dismiss; it starts nothing
 * else, so the settings activity and its state stay as they were.
 */
package com.dordeno.camdy.page.personal.setting;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DismissDialogListener implements MaterialDialog.SingleButtonCallback
{
    final SettingActivity activity;
    
    DismissDialogListener(final SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(@NonNull final MaterialDialog materialDialog, @NonNull final DialogAction dialogAction) {
        materialDialog.dismiss();
    }
}

/*
 * Dialog button callback that delegates to SettingActivity.logout when pressed; the dialog and
 * action arguments are not inspected, so any button wired to it logs out.
 */
package com.dordeno.camdy.page.personal.setting;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class LogoutDialogListener implements MaterialDialog.SingleButtonCallback
{
    final SettingActivity activity;
    
    LogoutDialogListener(final SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(@NonNull final MaterialDialog materialDialog, @NonNull final DialogAction dialogAction) {
        this.activity.logout();
    }
}

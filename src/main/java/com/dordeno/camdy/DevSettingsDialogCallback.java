/*
 * Button callback for a MaterialDialog that opens the system developer-options screen from
 * MainActivity when the button is pressed.
 */
package com.dordeno.camdy;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DevSettingsDialogCallback implements MaterialDialog.SingleButtonCallback {
    final MainActivity activity;

    DevSettingsDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        // NO_HISTORY keeps the settings screen out of the history stack, so it finishes once the
        // user leaves it and Back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivity(intent);
    }
}

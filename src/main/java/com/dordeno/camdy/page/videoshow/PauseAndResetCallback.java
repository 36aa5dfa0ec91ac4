/*
 * Dialog button handler that calls onDialogFinished on the video activity and then
 * onResetConfirmed, and does not dismiss the dialog itself.
 */
package com.dordeno.camdy.page.videoshow;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * dialog按钮回调
 */
class PauseAndResetCallback implements MaterialDialog.SingleButtonCallback {

    final VideoShowActivity videoShowActivity;

    PauseAndResetCallback(VideoShowActivity videoShowActivity) {
        this.videoShowActivity = videoShowActivity;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        videoShowActivity.onDialogFinished();
        videoShowActivity.onResetConfirmed();
    }
}

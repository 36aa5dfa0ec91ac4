/*
 * Dialog button handler that first calls onDialogFinished on the video activity and then
 * onActionConfirmed, and does not dismiss the dialog itself.
 */
package com.dordeno.camdy.page.videoshow;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * dialog按钮回调
 */
class DialogActionCallback implements MaterialDialog.SingleButtonCallback {

    final VideoShowActivity videoShowActivity;

    DialogActionCallback(VideoShowActivity videoShowActivity) {
        this.videoShowActivity = videoShowActivity;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        videoShowActivity.onDialogFinished();
        videoShowActivity.onActionConfirmed();

    }
}

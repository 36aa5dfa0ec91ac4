/*
 * Dialog button handler that calls onDialogFinished on the video activity and then remove, in that
 * order, and does not dismiss the dialog itself.
 */
package com.dordeno.camdy.page.videoshow;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DialogRemoveCallback implements MaterialDialog.SingleButtonCallback {

    final VideoShowActivity videoShowActivity;

    DialogRemoveCallback(VideoShowActivity videoShowActivity) {
        this.videoShowActivity = videoShowActivity;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        videoShowActivity.onDialogFinished();
        videoShowActivity.remove();

    }
}

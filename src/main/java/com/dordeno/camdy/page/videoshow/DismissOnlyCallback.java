/*
 * Dialog button handler that dismisses the dialog first and then calls onDialogFinished on the
 * video activity, with no further action taken.
 */
package com.dordeno.camdy.page.videoshow;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * dialog按钮回调（关闭dialog）
 */
class DismissOnlyCallback implements MaterialDialog.SingleButtonCallback {

    final VideoShowActivity videoShowActivity;

    DismissOnlyCallback(VideoShowActivity videoShowActivity) {
        this.videoShowActivity = videoShowActivity;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.dismiss();
        videoShowActivity.onDialogFinished();
    }
}

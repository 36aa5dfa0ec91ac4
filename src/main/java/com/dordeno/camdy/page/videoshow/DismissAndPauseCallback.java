/*
 * Dialog button handler that dismisses the dialog and then calls onDialogFinished on the video
 * activity, the same two steps as DismissOnlyCallback.
 */
package com.dordeno.camdy.page.videoshow;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * dialog按钮回调（关闭dialog）
 */
class DismissAndPauseCallback implements MaterialDialog.SingleButtonCallback {

    final VideoShowActivity videoShowActivity;

    DismissAndPauseCallback(VideoShowActivity videoShowActivity) {
        this.videoShowActivity = videoShowActivity;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.dismiss();
        videoShowActivity.onDialogFinished();
    }
}

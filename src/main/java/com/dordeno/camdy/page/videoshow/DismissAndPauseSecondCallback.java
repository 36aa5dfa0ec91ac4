/*
 * Dialog button handler that dismisses the dialog and then calls onDialogFinished on the video
 * activity, the same two steps as DismissAndPauseCallback.
 */
package com.dordeno.camdy.page.videoshow;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * dialog按钮回调（关闭dialog）
 */
class DismissAndPauseSecondCallback implements MaterialDialog.SingleButtonCallback {

    final VideoShowActivity videoShowActivity;

    DismissAndPauseSecondCallback(VideoShowActivity videoShowActivity) {
        this.videoShowActivity = videoShowActivity;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.dismiss();
        videoShowActivity.onDialogFinished();
    }
}

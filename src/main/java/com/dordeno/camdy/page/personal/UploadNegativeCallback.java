/*
 * Cancel action of the upload confirm dialog that ShareItemClickListener opens. It closes the
 * dialog and marks the upload idle again, while needShare stays true and no upload starts.
 */
package com.dordeno.camdy.page.personal;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class UploadNegativeCallback implements MaterialDialog.SingleButtonCallback {
    final ShareItemClickListener parent;

    UploadNegativeCallback(ShareItemClickListener shareItemClickListener) {
        this.parent = shareItemClickListener;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.dismiss();
        this.parent.activity.isUploadIdle = true;
    }
}

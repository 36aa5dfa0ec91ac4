/*
 * Cancel action of the confirm dialog shown after export. It re-enables text input, marks the
 * upload idle and closes the dialog; doUpload is never called, so nothing is uploaded.
 */
package com.dordeno.camdy.page.personal;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class WifiUploadCancelCallback implements MaterialDialog.SingleButtonCallback {
    final UploadProgressListener parent;

    WifiUploadCancelCallback(UploadProgressListener uploadProgressListener) {
        this.parent = uploadProgressListener;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        this.parent.activity.inputView.setEnabled(true);
        this.parent.activity.isUploadIdle = true;
        dialog.dismiss();
    }
}

/*
 * Records that a SaveDialog was cancelled by setting its mCanceled flag, which other SaveDialog
 * code can read. This listener only sets the flag and never clears it.
 */
package com.dordeno.jallarix.videoeditor.ui;

import android.content.DialogInterface;

class SaveDialogCancelListener implements DialogInterface.OnCancelListener {
    final SaveDialog saveDialog;

    SaveDialogCancelListener(SaveDialog saveDialog) {
        this.saveDialog = saveDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.saveDialog.mCanceled = true;
    }
}

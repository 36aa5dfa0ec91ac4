/*
 * On the dialog's positive button, posts message 10403 to the preview activity's uiHandler. The
 * other buttons keep ButtonCallback's default behaviour.
 */
package com.dordeno.camdy.page.preview;

import com.afollestad.materialdialogs.MaterialDialog;

class PreviewDialogCallback extends MaterialDialog.ButtonCallback {

    final PreviewActivity activity;

    PreviewDialogCallback(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        activity.uiHandler.sendEmptyMessage(10403);
    }
}

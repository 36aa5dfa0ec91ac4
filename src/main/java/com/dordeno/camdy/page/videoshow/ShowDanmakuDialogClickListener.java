/*
 * Button callback for a material dialog on the comment list page; its only step is to call show on
 * the dialog that received the press.
 */
package com.dordeno.camdy.page.videoshow;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ShowDanmakuDialogClickListener implements MaterialDialog.SingleButtonCallback {

    final DanmakuListActivity activity;

    ShowDanmakuDialogClickListener(DanmakuListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.show();
    }
}

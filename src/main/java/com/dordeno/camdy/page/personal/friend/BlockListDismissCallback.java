/*
 * Dialog button callback that only closes the dialog it belongs to and leaves the block list
 * unchanged; it is the counterpart of BlockListConfirmCallback.
 */
package com.dordeno.camdy.page.personal.friend;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class BlockListDismissCallback implements MaterialDialog.SingleButtonCallback {

    final BlockListActivity activity;

    BlockListDismissCallback(BlockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.dismiss();
    }
}

/*
 * Button callback for a material dialog that dismisses the dialog whose button was pressed. The
 * constructor only stores the top toolbar listener it is given.
 */
package com.dordeno.camdy.page.videoshow;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DismissDialogClickListener implements MaterialDialog.SingleButtonCallback {

    final TopToolBarListener owner;

    DismissDialogClickListener(TopToolBarListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.dismiss();
    }
}

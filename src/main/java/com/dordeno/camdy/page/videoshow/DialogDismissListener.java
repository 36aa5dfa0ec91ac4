/*
 * Dialog button listener that dismisses the dialog on any button press, ignoring the which index.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final DanmakuListActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    DialogDismissListener(DanmakuListActivity activity) {
        this.activity = activity;
    }
}

/*
 * Cancel listener for a dialog shown from MainActivity; onCancel takes no action, so cancelling
 * triggers nothing in the activity.
 */
package com.dordeno.camdy;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    DialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface di) {

    }
}

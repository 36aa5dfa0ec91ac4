/*
 * Cancel listener for the modal progress dialog that RegisterHandler shows on MSG_SHOW_PROGRESS;
 * cancelling that dialog finishes RegisterInfoActivity.
 */
package com.dordeno.camdy.page.login;

import android.content.DialogInterface;

class ExitOnCancelListener implements DialogInterface.OnCancelListener{

    final RegisterInfoActivity.RegisterHandler handler;
    final RegisterInfoActivity activity;

    ExitOnCancelListener(RegisterInfoActivity.RegisterHandler handler, RegisterInfoActivity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}

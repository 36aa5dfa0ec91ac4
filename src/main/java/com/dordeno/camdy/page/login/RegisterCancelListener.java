/*
 * Finishes the register and forgot-password activity when the dialog this listener is attached to
 * is cancelled, for example by the back key. The activity's handler is only kept alongside the
 * activity.
 */
package com.dordeno.camdy.page.login;

import android.content.DialogInterface;

class RegisterCancelListener implements DialogInterface.OnCancelListener {
    final RegisterAndForgetPasswordActivity.ActivityHandler dialogState;
    final RegisterAndForgetPasswordActivity activity;

    RegisterCancelListener(RegisterAndForgetPasswordActivity.ActivityHandler dialogState, RegisterAndForgetPasswordActivity activity) {

        this.dialogState = dialogState;
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}

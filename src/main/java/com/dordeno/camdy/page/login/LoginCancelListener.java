/*
 * Finishes the login activity whenever the dialog this listener is attached to is cancelled, for
 * example by the back key. Leaving the dialog therefore also leaves the screen.
 */
package com.dordeno.camdy.page.login;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    final LoginActivity.LoginDialogState dialogState;
    final LoginActivity activity;

    LoginCancelListener(LoginActivity.LoginDialogState dialogState, LoginActivity activity) {

        this.dialogState = dialogState;
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
                activity.finish();
    }
}

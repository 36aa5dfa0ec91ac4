/*
 * Finishes the phone-login activity when the dialog this listener is attached to is cancelled, for
 * example by the back key. The login handler is only kept alongside the activity.
 */
package com.dordeno.camdy.page.login;

import android.content.DialogInterface;

class MobileLoginCancelListener implements DialogInterface.OnCancelListener {
    final MobilePhoneLoginActivity.LoginHandler dialogState;
    final MobilePhoneLoginActivity activity;

    MobileLoginCancelListener(MobilePhoneLoginActivity.LoginHandler dialogState, MobilePhoneLoginActivity activity) {

        this.dialogState = dialogState;
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}

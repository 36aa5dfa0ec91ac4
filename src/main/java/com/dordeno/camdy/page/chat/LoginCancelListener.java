/*
 * When the dialog is cancelled, this hides the spinner, aborts the login, then posts message 6
 * with no obj, the same what code LoginCallback uses for errors.
 */
package com.dordeno.camdy.page.chat;

import android.content.DialogInterface;

class LoginCancelListener
        implements DialogInterface.OnCancelListener
{
    final IMLoginMgr loginMgr;

    LoginCancelListener(IMLoginMgr paramIMLoginMgr)
    {
        this.loginMgr = paramIMLoginMgr;
    }

    public void onCancel(DialogInterface paramDialogInterface)
    {
        this.loginMgr.dismissSpinner();
        this.loginMgr.cancelLogin();

        if (this.loginMgr.handler != null) {
            this.loginMgr.handler.sendEmptyMessage(6);
        }
    }
}

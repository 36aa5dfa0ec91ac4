/*
 * Finishes the web page activity when the dialog this listener is attached to is cancelled, for
 * example with the back key or a touch outside it.
 */
package com.dordeno.camdy.ui.banner;

import android.content.DialogInterface;

class WebPageCancelListener implements DialogInterface.OnCancelListener {
    private final CommonWebPage.WebPageDialogHolder dialogHolder;
    private final CommonWebPage webPage;

    WebPageCancelListener(CommonWebPage.WebPageDialogHolder dialogHolder, CommonWebPage webPage) {
        this.dialogHolder = dialogHolder;
        this.webPage = webPage;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        webPage.finish();
    }
}

/*
 * Routes message code 0 to the helper's checkCurUploadState and ignores every other code.
 */
package com.dordeno.camdy.share;

import android.os.Handler;
import android.os.Message;

/**
 * The no-argument Handler constructor binds this handler to the Looper of the thread that creates
 * it.
 */
class UploadingHelperHandler extends Handler {

    final UploadingHelper helper;

    UploadingHelperHandler(UploadingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                helper.checkCurUploadState();
                break;
            default:
                break;
        }
    }
}

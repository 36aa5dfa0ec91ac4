/*
 * Dialog button callback that posts message code 12290+5 to the shared VideoShare handler when
 * pressed; it holds nothing but that VideoShare reference.
 */
package com.dordeno.camdy.share;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ShareCancelCallback implements MaterialDialog.SingleButtonCallback {
    final VideoShare videoShare;

    ShareCancelCallback(VideoShare videoShare)
    {
        this.videoShare = videoShare;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        videoShare.mHandler.sendMessage(videoShare.mHandler.obtainMessage(12290+5));
    }
}

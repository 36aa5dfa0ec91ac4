/*
 * Dialog button callback that toggles the soft keyboard and then posts 12290+5 to the shared
 * VideoShare handler, the same code the cancel callback sends.
 */
package com.dordeno.camdy.share;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.App;

class ShareInputConfirmCallback implements MaterialDialog.SingleButtonCallback {
    final VideoShare videoShare;

    ShareInputConfirmCallback(VideoShare videoShare)
    {
        this.videoShare = videoShare;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        InputMethodManager imm = (InputMethodManager) App.ctx().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state rather than only hiding it; HIDE_NOT_ALWAYS
        // limits hiding to keyboards not forced open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        videoShare.mHandler.sendMessage(videoShare.mHandler.obtainMessage(12290+5));
    }
}

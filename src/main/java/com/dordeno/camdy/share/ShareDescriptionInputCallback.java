/*
 * Takes the text typed into a share dialog, then launches the resolved share activity through
 * VideoShare's share manager with that text joined to a fixed suffix by ">>".
 */
package com.dordeno.camdy.share;

import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

class ShareDescriptionInputCallback implements MaterialDialog.InputCallback {
    final String suffix;
    final VideoShare videoShare;

    ShareDescriptionInputCallback(VideoShare videoShare, String suffix) {
        this.videoShare = videoShare;
        this.suffix = suffix;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        String text = input.toString();
        // Only the "jallarix.custom.sina" target is capped: 60 typed characters become the first
        // 50, while other targets keep the full text.
        if (videoShare.resolveInfo.packageName.equals("jallarix.custom.sina") && !TextUtils.isEmpty(text) && text.length() > 50) {
            text = text.substring(0,50);
        }

        // Every target except qzone posts 12290+1 before the description is set.
        if (!videoShare.resolveInfo.packageName.equals("jallarix.custom.qzone")) {
            videoShare.mHandler.sendMessage(videoShare.mHandler.obtainMessage(12290+1));
        }
        videoShare.shareMgr.setDescrirtion(text + ">>" + suffix);
        videoShare.shareMgr.startResolvedActivity(videoShare.resolveInfo);
    }
}

/*
 * Handles the positive button of the dialog shown for a collected video. It reads the signed-in
 * user id again, calls the page's collectVideo with the video's id and action "2" only when the
 * page belongs to that user, and then closes the dialog.
 */
package com.dordeno.camdy.page.personal;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.model.VideoInfo;
import com.dordeno.jallarix.studio.UserInfoMgr;

class CollectionDeleteDialogCallback implements MaterialDialog.SingleButtonCallback {
    private final CollectionItemClickListener parent;
    private final VideoInfo videoInfo;

    CollectionDeleteDialogCallback(CollectionItemClickListener parent, VideoInfo videoInfo) {
        this.parent = parent;
        this.videoInfo = videoInfo;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // The id is read at click time rather than reused from when the page was set up.
        parent.page.mUid = UserInfoMgr.getInstance().getStudioUID(parent.page.mContext);
        if (parent.page.userId.equals(parent.page.mUid)) {
            parent.page. collectVideo(String.valueOf(videoInfo.getId()), "2");
        }
        // The dialog closes whether or not collectVideo was called.
        dialog.dismiss();
    }
}

/*
 * Dialog button callback that, on click, passes the captured upload's taskId and the page's
 * context to TaskSocialMgr.starTask.
 */
package com.dordeno.camdy.page.home;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.model.UploadingInfo;
import com.dordeno.jallarix.baseservice.TaskSocialMgr;

class UploadDialogCallback implements MaterialDialog.SingleButtonCallback {
    final TopicListViewPage page;
    final UploadingInfo info;

    UploadDialogCallback(TopicListViewPage page, UploadingInfo info) {
        this.page = page;
        this.info = info;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // The pressed button is not checked, so this runs for whichever button the callback is
        // attached to.
        TaskSocialMgr.starTask(page.getContext(), info.taskId);
    }
}

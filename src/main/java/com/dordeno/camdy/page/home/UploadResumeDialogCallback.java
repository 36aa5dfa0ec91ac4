/*
 * Positive-button callback that resumes paused uploads. It stores false for "upload_switch", then
 * restarts each listed task and its upload by publish id and marks every info as uploading.
 * Finally it clears the page's uploadPaused flag and dismisses the dialog.
 */
package com.dordeno.camdy.page.home;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.camdy.model.UploadingInfo;
import com.dordeno.socialframework.productservice.VideoUploadMgr;
import com.dordeno.jallarix.baseservice.TaskSocialMgr;

import java.util.Iterator;
import java.util.List;

class UploadResumeDialogCallback implements MaterialDialog.SingleButtonCallback {

    final TopicListViewPage topicListViewPage;
    final List uploadingList;

    UploadResumeDialogCallback(TopicListViewPage topicListViewPage, List uploadingList) {
        this.topicListViewPage = topicListViewPage;
        this.uploadingList = uploadingList;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // The preference is written before any task restarts, so it changes even if a later call
        // in the loop fails.
        AppSPrefs.setBoolean("upload_switch", false);
        Iterator iterator = uploadingList.iterator();
        while (iterator.hasNext()) {
            UploadingInfo info = (UploadingInfo) iterator.next();
            // The task is restarted through TaskSocialMgr and the upload through VideoUploadMgr;
            // both are called for every item.
            TaskSocialMgr.starTask(topicListViewPage.getContext(), info.taskId);
            VideoUploadMgr.startUpload(topicListViewPage.getContext(), String.valueOf(info.publishId));
            // Shown as uploading (196608), the state the task goes on in.
            info.state = 196608;
        }
        // The flag is cleared only after the loop has finished, so an exception partway through
        // leaves uploadPaused unchanged.
        topicListViewPage.uploadPaused = false;
        dialog.dismiss();
    }
}

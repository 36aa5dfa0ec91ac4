/*
 * Positive-button callback that restarts the single upload task of the event's UploadingInfo
 * through TaskSocialMgr. Unlike UploadResumeDialogCallback, it does not call VideoUploadMgr,
 * change the info's state or dismiss the dialog itself.
 */
package com.dordeno.camdy.page.home;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.jallarix.baseservice.TaskSocialMgr;

class UploadRetryDialogCallback implements MaterialDialog.SingleButtonCallback {

    final TopicListViewPage topicListViewPage;
    final UploadListViewAdapter.UploadProgressBtnEvent uploadEvent;

    UploadRetryDialogCallback(TopicListViewPage topicListViewPage, UploadListViewAdapter.UploadProgressBtnEvent uploadEvent) {
        this.topicListViewPage = topicListViewPage;
        this.uploadEvent = uploadEvent;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        TaskSocialMgr.starTask(topicListViewPage.getContext(), uploadEvent.uploadingInfo.taskId);
    }

}

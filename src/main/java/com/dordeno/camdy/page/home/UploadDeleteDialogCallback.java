/*
 * Positive-button callback of the upload delete dialog. It logs a "Video_Delete_upload" event with
 * delete=yes, adding from=uploading for state 196608 or from=failed for state 65536. It then asks
 * the page's uploading helper to clean up the task using its task id and publish id.
 */
package com.dordeno.camdy.page.home;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class UploadDeleteDialogCallback implements MaterialDialog.SingleButtonCallback {

    final TopicListViewPage topicListViewPage;
    final UploadListViewAdapter.UploadProgressBtnEvent uploadEvent;

    UploadDeleteDialogCallback(TopicListViewPage topicListViewPage, UploadListViewAdapter.UploadProgressBtnEvent uploadEvent) {
        this.topicListViewPage = topicListViewPage;
        this.uploadEvent = uploadEvent;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("delete", "yes");
        // Any other state logs the event without a "from" key, and the cleanup still runs.
        if (uploadEvent.uploadingInfo.state == 196608) {
            map.put("from", "uploading");
        } else if (uploadEvent.uploadingInfo.state == 65536) {
            map.put("from", "failed");
        }
        UserBehaviorLog.onKVObject(topicListViewPage.getContext(), "Video_Delete_upload", map);
        topicListViewPage.mUploadingHelper.cleanUploadTask(uploadEvent.uploadingInfo.taskId, uploadEvent.uploadingInfo.publishId);

    }
}

/*
 * Runs when the dialog button it is attached to is pressed, whichever action that is: it logs a
 * delete event tagged with where the upload stood, then has the page's uploading helper clean the
 * task by task id and publish id.
 */
package com.dordeno.camdy.page.home;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.model.UploadingInfo;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class UploadDeleteCallback implements MaterialDialog.SingleButtonCallback {

    final TopicListViewPage page;
    final UploadingInfo info;

    UploadDeleteCallback(TopicListViewPage page, UploadingInfo info) {
        this.page = page;
        this.info = info;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        HashMap<String, Object> deleteData = new HashMap<>();
        deleteData.put("delete", "yes");
        // State 196608 is logged as "uploading" and 65536 as "failed"; any other state sends the
        // event with only the "delete" key.
        if (info.state == 196608) {
            deleteData.put("from", "uploading");
        } else if (info.state == 65536) {
            deleteData.put("from", "failed");
        }
        UserBehaviorLog.onKVObject(page.getContext(), "Video_Delete_upload", deleteData);
        page.mUploadingHelper.cleanUploadTask(info.taskId, info.publishId);
    }
}

/*
 * Positive-button callback that pauses uploads. It dismisses the dialog first, then stops each
 * listed task and its upload by publish id and sets each info's state to 65536. After that it
 * hands the same list back to the page's upload adapter and redraws it.
 */
package com.dordeno.camdy.page.home;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.model.UploadingInfo;
import com.dordeno.socialframework.productservice.VideoUploadMgr;
import com.dordeno.jallarix.baseservice.TaskSocialMgr;

import java.util.Iterator;
import java.util.List;

class UploadStopDialogCallback implements MaterialDialog.SingleButtonCallback {

    final TopicListViewPage topicListViewPage;
    final List uploadingList;

    UploadStopDialogCallback(TopicListViewPage topicListViewPage, List uploadingList) {
        this.topicListViewPage = topicListViewPage;
        this.uploadingList = uploadingList;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.dismiss();
        Iterator iterator = uploadingList.iterator();
        while (iterator.hasNext()) {
            UploadingInfo info = (UploadingInfo) iterator.next();
            TaskSocialMgr.stopTask(topicListViewPage.getContext(), info.taskId);
            VideoUploadMgr.stopUpload(topicListViewPage.getContext(), String.valueOf(info.publishId));
            // 65536 is the state that UploadDeleteDialogCallback reports as from=failed, so
            // deleting a stopped upload later is logged that way.
            info.state = 65536;
        }
        // The list is handed to the adapter after the loop, so every row is redrawn with its new
        // state. Unlike resume, uploadPaused is not changed here.
        topicListViewPage.uploadListAdapter.setDataList(uploadingList);
        topicListViewPage.uploadListAdapter.notifyDataSetChanged();
    }
}

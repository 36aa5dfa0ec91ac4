/*
 * Handles the confirm button of a delete-comment dialog on the comment list page. It logs a
 * Comment_Delete behavior event that says whose comment and whose video it was. It then asks the
 * barrage service to delete the comment, passing an observer that reacts to the result.
 */
package com.dordeno.camdy.page.videoshow;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.data.video.VideoDataCenter;
import com.dordeno.camdy.model.VideoInfo;
import com.dordeno.socialframework.productservice.barrage.BarrageIntentMgr;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class DeleteBarrageClickListener implements MaterialDialog.SingleButtonCallback {

    final DanmakuListActivity activity;

    DeleteBarrageClickListener(DanmakuListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        HashMap<String, Object> eventValue = new HashMap<>();
        // type is myself when the logged-in user wrote the selected comment, and Others otherwise.
        if (activity.userInfo.userId.equals(activity.barrageInfo.userId)) {
            eventValue.put("type", "myself");
        } else {
            eventValue.put("type", "Others");
        }

        VideoInfo videoInfo = VideoDataCenter.getInstance().getVideoInfo(activity.mContext, activity.videoId);
        // The from key is left out of the event when the data center has no info for this video
        // id.
        if (videoInfo != null) {
            if (String.valueOf(videoInfo.getUserId()).equals(activity.userInfo.userId)) {
                eventValue.put("from", "my video");
            } else {
                eventValue.put("from", "others video");
            }
        }

        UserBehaviorLog.onKVObject(activity.mContext, "Comment_Delete", eventValue);

        BarrageIntentMgr.deleteBarrage(activity.mContext, activity.barrageInfo.id, activity
                .videoId, new DeleteBarrageObserver(this));
    }
}

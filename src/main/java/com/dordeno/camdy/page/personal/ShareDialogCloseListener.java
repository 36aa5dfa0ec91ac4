/*
 * Logs a "Topic_Share" behaviour event each time the share view reports that it has closed;
 * opening the view logs nothing.
 */
package com.dordeno.camdy.page.personal;

import com.dordeno.camdy.share.PopupVideoShareView;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class ShareDialogCloseListener implements PopupVideoShareView.OnOpenStateChangeListener {
    final TopicChooseActivity activity;

    ShareDialogCloseListener(TopicChooseActivity topicChooseActivity) {
        this.activity = topicChooseActivity;
    }

    @Override
    public void onChange(boolean opened) {
        if (!opened) {
            HashMap<String, Object> map = new HashMap<>();
            // The "sns" value is a fixed cancel label, recorded for every close whatever caused
            // it.
            map.put("sns", "取消");
            UserBehaviorLog.onKVObject(this.activity.mContext, "Topic_Share", map);
        }
    }
}

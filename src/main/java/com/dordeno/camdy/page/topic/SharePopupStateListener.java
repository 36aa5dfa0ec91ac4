/*
 * Logs a Topic_Share event with a fixed cancel value under "sns" each time the share popup reports
 * closing. Opening logs nothing.
 */
package com.dordeno.camdy.page.topic;

import com.dordeno.camdy.share.PopupVideoShareView;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class SharePopupStateListener implements PopupVideoShareView.OnOpenStateChangeListener {
    final TopicDetailActivity activity;

    SharePopupStateListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange(boolean opened) {
        // Only the open flag is passed, so every close is logged the same way.
        if (!opened) {
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("sns", "取消");
            UserBehaviorLog.onKVObject(activity.mContext, "Topic_Share", paramMap);
        }
    }

}

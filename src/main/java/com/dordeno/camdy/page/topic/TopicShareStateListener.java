/*
 * Logs a Topic_Share behavior event, with a fixed label under the sns key, when the share popup on
 * TopicDetailActivity2 closes. Opening the popup logs nothing.
 */
package com.dordeno.camdy.page.topic;

import com.dordeno.camdy.share.PopupVideoShareView;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class TopicShareStateListener implements PopupVideoShareView.OnOpenStateChangeListener {
    final TopicDetailActivity2 activity;

    TopicShareStateListener(TopicDetailActivity2 topicDetailActivity2) {
        this.activity = topicDetailActivity2;
    }

    @Override
    public void onChange(boolean open) {
        if (!open) {
            HashMap hashMap = new HashMap();
            hashMap.put("sns", "取消");
            UserBehaviorLog.onKVObject(activity.mContext, "Topic_Share", hashMap);
        }
    }
}

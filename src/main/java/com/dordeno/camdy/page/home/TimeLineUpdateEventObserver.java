/*
 * Observer that acts only on flag 131072. It reads the key stored under "Notifier_RawData", looks
 * up the matching timeline update info in FriendDataCenter and posts it on the EventBus as an
 * UpdateTimeLineInfoEvent. TimeLineUpdateObserver does the same lookup but sends the result
 * through a handler instead.
 */
package com.dordeno.camdy.page.home;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.UpdateTimeLineInfoEvent;
import com.dordeno.camdy.data.friend.FriendDataCenter;
import com.dordeno.jallarix.social.BaseSocialObserver;

class TimeLineUpdateEventObserver implements BaseSocialObserver {

    final TopicListViewPage2 topicListViewPage2;

    TimeLineUpdateEventObserver(TopicListViewPage2 topicListViewPage) {
        this.topicListViewPage2 = topicListViewPage;
    }

    @Override
    public void onNotify(Context context, String event, int flag, Bundle info) {
        if (flag == 131072) {
            String key = info.getString("Notifier_RawData");
            FriendDataCenter.UpdateTimeLineInfo data = FriendDataCenter.getInstance().getUpdateTimelineInfo(key);
            EventBus.post(new UpdateTimeLineInfoEvent(data));
        }
    }

}

/*
 * Observer that acts only on flag 131072. It reads the key under "Notifier_RawData" and looks up
 * the timeline update info in FriendDataCenter. It then sends that info as message 2 to the
 * TopicListViewPage's handler, so the page deals with it on that handler's thread.
 */
package com.dordeno.camdy.page.home;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.camdy.data.friend.FriendDataCenter;
import com.dordeno.jallarix.social.BaseSocialObserver;

class TimeLineUpdateObserver implements BaseSocialObserver {

    final TopicListViewPage topicListViewPage;

    TimeLineUpdateObserver(TopicListViewPage topicListViewPage) {
        this.topicListViewPage = topicListViewPage;
    }

    @Override
    public void onNotify(Context context, String event, int flag, Bundle info) {
        if (flag == 131072) {
            String key = info.getString("Notifier_RawData");
            FriendDataCenter.UpdateTimeLineInfo data = FriendDataCenter.getInstance().getUpdateTimelineInfo(key);
            topicListViewPage.mHandler.sendMessage(topicListViewPage.mHandler.obtainMessage(2, data));
        }
    }


}

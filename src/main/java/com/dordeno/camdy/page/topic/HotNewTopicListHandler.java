/*
 * Applies a loaded page of topics to the hot/new topic list screen. Message 1 carries the list in
 * obj, which replaces both the activity's list and the adapter's data. The refresh spinner then
 * stops, and the adapter gets the activity's current hasMore flag.
 */
package com.dordeno.camdy.page.topic;

import android.os.Message;

import com.dordeno.camdy.common.SmartHandler;

import java.util.List;

class HotNewTopicListHandler implements SmartHandler.SmartHandleListener {
    private final HotNewTopicListActivity activity;

    HotNewTopicListHandler(HotNewTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                List dataList = (List) msg.obj;
                // Page 1 is a fresh load, so the list is replaced without scrolling.
                if (activity.page == 1) {
                    activity.dataList = dataList;
                    activity.adapter.setDataList(dataList);
                } else {
                    // The size is taken before replacement so the view scrolls to where the
                    // previous list ended; e.g. 20 earlier rows means scrolling to position 20.
                    int oldSize = activity.dataList.size();
                    activity.dataList = dataList;
                    activity.adapter.setDataList(activity.dataList);
                    activity.recyclerView.smoothScrollToPosition(oldSize);
                }
                activity.adapter.notifyDataSetChanged();
                activity.refreshLayout.setRefreshing(false);
                activity.adapter.setHasMore(activity.hasMore);
                break;
            default:
                break;
        }
    }
}

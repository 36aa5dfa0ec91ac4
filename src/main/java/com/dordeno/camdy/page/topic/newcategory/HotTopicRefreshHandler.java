/*
 * Applies a finished hot-topic load to HotTopicFragment when message 0 arrives; other messages are
 * ignored. It ends both pull indicators, records the load time and reads the category's order "1"
 * list from TopicDataCenter. The list is sorted with HotTopicComparator, given to the adapter and
 * scrolled to the saved position, and the fragment's hasMore flag is passed to the list.
 */
package com.dordeno.camdy.page.topic.newcategory;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;

import java.util.Collections;
import java.util.Date;
import java.util.List;

class HotTopicRefreshHandler implements SmartHandler.SmartHandleListener {

    final HotTopicFragment fragment;

    HotTopicRefreshHandler(HotTopicFragment paramHotTopicFragment) {
        this.fragment = paramHotTopicFragment;
    }

    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                break;
            case 0:
                this.fragment.pullToRefreshListView.onPullDownRefreshComplete();
                this.fragment.pullToRefreshListView.onPullUpRefreshComplete();
                // The key joins the category id and the order, e.g. id "7" gives "71", so each
                // category keeps its own hot-list timestamp.
                AppSPrefs.putLong(this.fragment.mCategoryId + "1", new Date().getTime());
                Bundle localBundle = new Bundle();
                localBundle.putString("classId", this.fragment.mCategoryId);
                localBundle.putString("order", "1");
                List<TopicInfoMgr.TopicInfo> localList = TopicDataCenter.getInstance().getHotTopicList(this.fragment.getContext(), localBundle);
                // On page 1 the saved position is reused as is; on later pages the old list size
                // becomes the scroll target, e.g. 20 shown items scroll to position 20.
                if (this.fragment.page == 1)
                    this.fragment.mHotTopicList = localList;
                else {
                    this.fragment.position = this.fragment.mHotTopicList.size();
                    this.fragment.mHotTopicList = localList;
                }
                Collections.sort(this.fragment.mHotTopicList, this.fragment.new HotTopicComparator());
                this.fragment.hotTopicAdapter.setData(this.fragment.mHotTopicList);
                ((ListView) this.fragment.pullToRefreshListView.getRefreshableView()).smoothScrollToPosition(this.fragment.position);
                this.fragment.hotTopicAdapter.notifyDataSetChanged();
                this.fragment.pullToRefreshListView.setHasMoreData(this.fragment.hasMore);
                break;
        }
    }
}

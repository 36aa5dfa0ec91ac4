/*
 * Applies a finished new-topic load to NewTopicFragment on message 0 and ignores all other
 * messages. It ends both pull indicators, stores the load time and reads the category's order "2"
 * list from TopicDataCenter. The list is sorted with TopicComparator, given to the adapter and
 * scrolled to the saved position, and the fragment's hasMore flag is passed to the list.
 */
package com.dordeno.camdy.page.topic.newcategory;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.Collections;
import java.util.Date;
import java.util.List;

class NewTopicRefreshHandler implements SmartHandler.SmartHandleListener {
    final NewTopicFragment fragment;

    NewTopicRefreshHandler(NewTopicFragment paramNewTopicFragment) {
        this.fragment = paramNewTopicFragment;
    }

    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                break;
            case 0:
                this.fragment.pullToRefreshListView.onPullDownRefreshComplete();
                this.fragment.pullToRefreshListView.onPullUpRefreshComplete();
                // The key is the category id followed by "2", so the new list's timestamp is kept
                // apart from the hot list's "1" key.
                AppSPrefs.putLong(this.fragment.mCategoryId + "2", new Date().getTime());
                Bundle localBundle = new Bundle();
                localBundle.putString("classId", this.fragment.mCategoryId);
                localBundle.putString("order", "2");
                List localList = TopicDataCenter.getInstance().getHotTopicList(this.fragment.mContext, localBundle);
                Log.e("New_handler====",""+localList.size());
                // Page 1 keeps the saved position; later pages scroll to the old list size, e.g.
                // 15 loaded items lead to position 15.
                if (this.fragment.page == 1) {
                    this.fragment.mNewTopicList = localList;
                } else {
                    this.fragment.position = this.fragment.mNewTopicList.size();
                    this.fragment.mNewTopicList = localList;
                }
                Collections.sort(this.fragment.mNewTopicList, this.fragment.new TopicComparator());
                this.fragment.newTopicAdapter.setData(this.fragment.mNewTopicList);
                ((ListView) this.fragment.pullToRefreshListView.getRefreshableView()).smoothScrollToPosition(this.fragment.position);
                this.fragment.newTopicAdapter.notifyDataSetChanged();
                this.fragment.pullToRefreshListView.setHasMoreData(this.fragment.hasMore);
                break;
        }
    }
}

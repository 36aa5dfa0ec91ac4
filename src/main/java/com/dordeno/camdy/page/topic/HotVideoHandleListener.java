/*
 * Handles messages for HotVideoFragment. what 2 restarts the video request at page 1. what 1 ends
 * the adapter's loading state, reloads the hot videos stored for the fragment's topic, and binds
 * and shows them.
 */
package com.dordeno.camdy.page.topic;

import android.os.Message;

import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.data.video.VideoDataCenter;

class HotVideoHandleListener implements SmartHandler.SmartHandleListener {
    final HotVideoFragment fragment;

    HotVideoHandleListener(HotVideoFragment hotVideoFragment) {
        this.fragment = hotVideoFragment;
    }

    @Override
    public void handleMessage(Message message) {
        int i = message.what;
        if (i != 1) {
            if (i != 2) {
                return;
            }
            fragment.requestTopicVideoList(1);
            return;
        }
        fragment.moreAdapter.setLoadingComplete();
        // For what 1, message.obj must be a Boolean, or this cast throws.
        if (!((Boolean) message.obj).booleanValue()) {
            fragment.moreAdapter.setLoadingComplete();
        }
        HotVideoFragment hotVideoFragment = fragment;
        // The third argument is the topic id with "_1" appended; for example, topic "42" gives
        // "42_1".
        hotVideoFragment.hotVideoList = VideoDataCenter.getInstance().getHotVideoByTopicId(fragment.mContext, fragment.mTopicId, fragment.mTopicId + "_1");
        fragment.moreAdapter.setData(fragment.hotVideoList);
        fragment.moreAdapter.notifyDataSetChanged();
        // 8 is View.GONE, which hides the loading view once the data is bound.
        fragment.mLoadingView.setVisibility(8);
    }
}

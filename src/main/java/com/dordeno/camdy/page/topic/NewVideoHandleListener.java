/*
 * Handles messages for NewVideoFragment in the same way as the hot-video handler, but reloads
 * through VideoDataCenter.getDataList with a bundle that names the topic and a caller tag. what 2
 * requests page 1 again; what 1 ends loading, rebinds the newest videos and hides the loading
 * view.
 */
package com.dordeno.camdy.page.topic;

import android.os.Bundle;
import android.os.Message;

import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.data.video.VideoDataCenter;
import com.dordeno.camdy.model.VideoInfo;

import java.util.List;

class NewVideoHandleListener implements SmartHandler.SmartHandleListener {
    final NewVideoFragment fragment;

    NewVideoHandleListener(NewVideoFragment newVideoFragment) {
        this.fragment = newVideoFragment;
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
        // For what 1, the message object must be a Boolean.
        if (!((Boolean) message.obj).booleanValue()) {
            fragment.moreAdapter.setLoadingComplete();
        }
        Bundle bundle = new Bundle();
        bundle.putString("topicId", fragment.mTopicId);
        // The caller tag is the topic id plus "_2", for example "42_2", which differs from the
        // "_1" suffix the hot-video handler passes.
        bundle.putString("caller", fragment.mTopicId + "_2");
        NewVideoFragment newVideoFragment = fragment;
        // The unchecked cast assumes that list id 5 returns VideoInfo items.
        newVideoFragment.newVideoList = (List<VideoInfo>) VideoDataCenter.getInstance().getDataList(fragment.mContext, 5, bundle);
        fragment.moreAdapter.setData(fragment.newVideoList);
        fragment.moreAdapter.notifyDataSetChanged();
        fragment.mLoadingView.setVisibility(8);
    }
}

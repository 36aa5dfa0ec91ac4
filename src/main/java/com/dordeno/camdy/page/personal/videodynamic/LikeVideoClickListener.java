/*
 * Opens the video screen for the video a like item refers to. The video flag is set first, then
 * the video is looked up by publish id in the video data center. When both the video and its topic
 * are found, the topic id, title and video count are added. The video id is added last in every
 * case, just before the activity starts.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.data.video.VideoDataCenter;
import com.dordeno.camdy.model.VideoInfo;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;

class LikeVideoClickListener implements View.OnClickListener {
    final LikeAdapter adapter;
    final LikeItem item;

    LikeVideoClickListener(LikeAdapter adapter, LikeItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent(adapter.mContext, VideoShowActivity.class);
        intent.putExtra("intent_extra_key_video_flag", 4103);
        // A missing video or topic only drops the topic extras; the activity still starts with the
        // video id and flag.
        VideoInfo videoInfo = VideoDataCenter.getInstance().getVideoInfo(adapter.mContext, String.valueOf(item.getPublishId()));
        if (videoInfo != null) {
            TopicInfoMgr.TopicInfo topicInfo = TopicDataCenter.getInstance().getTopicInfoById(adapter.mContext, String.valueOf(videoInfo.getTopicId()));
            if (null != topicInfo) {
                intent.putExtra("intent_extra_key_topic_id", String.valueOf(topicInfo.id));
                intent.putExtra("intent_extra_key_topic_title", topicInfo.title);
                intent.putExtra("intent_extra_key_topic_video_count", topicInfo.videoCount);
            }
        }
        intent.putExtra("intent_extra_key_video_id", item.getPublishId());
        adapter.mContext.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}

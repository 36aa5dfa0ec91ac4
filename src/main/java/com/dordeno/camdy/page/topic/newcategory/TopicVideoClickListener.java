/*
 * Opens a topic's video screen when the layout of a hot-topic row is tapped. It starts
 * VideoShowActivity from the adapter's context with the topic's id, title and video count.
 */
package com.dordeno.camdy.page.topic.newcategory;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.util.StringUtil;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;

class TopicVideoClickListener implements View.OnClickListener {
    final HotTopicAdapter adapter;
    final TopicInfoMgr.TopicInfo info;

    TopicVideoClickListener(HotTopicAdapter adapter, TopicInfoMgr.TopicInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // FOLLOW_FROM is a static field, so this fixed label stays set process-wide until another
        // assignment replaces it; it is set before the activity starts.
        StringUtil.FOLLOW_FROM = "分类话题列表";
        Intent intent = new Intent(adapter.mContext, VideoShowActivity.class);
        // The id is sent as a string. The order type is fixed at 1 and the from-topic flag at true
        // for every click from this list.
        intent.putExtra("intent_extra_key_topic_id", String.valueOf(info.id));
        intent.putExtra("intent_extra_key_video_ordertype", 1);
        intent.putExtra("intent_extra_key_topic_title", info.title);
        intent.putExtra("intent_extra_key_from_topic", true);
        intent.putExtra("intent_extra_key_topic_video_count", info.videoCount);
        adapter.mContext.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }

}

/*
 * Item-click handler for the topic list that opens VideoShowActivity for the tapped topic, passing
 * the topic id as a string together with its title. The whole click is wrapped in the trace
 * engine's item-click enter and exit calls.
 */
package com.dordeno.camdy.page.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;

class TopicItemClickListener implements AdapterView.OnItemClickListener {

    final TopicListViewPage2 topicListViewPage2;

    TopicItemClickListener(TopicListViewPage2 topicListViewPage) {
        this.topicListViewPage2 = topicListViewPage;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Positions at or past the end of topicList start nothing, so with 10 topics a tap at
        // position 10 is ignored. The exit trace call still runs in that case.
        if (position < topicListViewPage2.topicList.size()) {
            TopicInfoMgr.TopicInfo topicInfo = (TopicInfoMgr.TopicInfo) topicListViewPage2.topicList.get(position);
            Intent intent = new Intent(topicListViewPage2.getContext(), VideoShowActivity.class);
            intent.putExtra("intent_extra_key_topic_id", "" + topicInfo.id);
            intent.putExtra("intent_extra_key_topic_title", topicInfo.title);
            topicListViewPage2.getContext().startActivity(intent);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

}

/*
 * Forwards a click on an explore row to the adapter's item listener, passing the view, the
 * position fixed when this listener was built, and that row's topic.
 */
package com.dordeno.camdy.page.home;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.data.topic.TopicInfoMgr;

class ExploreItemClickListener implements View.OnClickListener {

    final ExploreAdapter adapter;
    final int position;

    ExploreItemClickListener(ExploreAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // With no item listener set the click is ignored; the tracing exit call still runs.
        if (adapter.itemClickListener != null) {
            TopicInfoMgr.TopicInfo topicInfo = (TopicInfoMgr.TopicInfo) adapter.topicList.get(position);
            adapter.itemClickListener.onItemClick(v, position, topicInfo);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

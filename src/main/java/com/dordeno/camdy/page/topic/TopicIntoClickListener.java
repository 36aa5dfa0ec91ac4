/*
 * Passes a click on to TopicDetailInfoView's listener as onTopicInto, with the tracing engine's
 * enter and exit hooks around the call.
 */
package com.dordeno.camdy.page.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TopicIntoClickListener implements View.OnClickListener {
    final TopicDetailInfoView view;

    TopicIntoClickListener(TopicDetailInfoView topicDetailInfoView) {
        this.view = topicDetailInfoView;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.view.listener.onTopicInto();
        NBSEventTraceEngine.onClickEventExit();
    }
}

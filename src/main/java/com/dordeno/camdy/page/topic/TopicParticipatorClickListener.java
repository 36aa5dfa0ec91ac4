/*
 * Hands a click to TopicDetailInfoView's listener as onTopicParticipator, wrapping the call in the
 * tracing engine's enter and exit hooks. The listener must be assigned before clicks arrive.
 */
package com.dordeno.camdy.page.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TopicParticipatorClickListener implements View.OnClickListener {
    final TopicDetailInfoView view;

    TopicParticipatorClickListener(TopicDetailInfoView topicDetailInfoView) {
        this.view = topicDetailInfoView;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.view.listener.onTopicParticipator();
        NBSEventTraceEngine.onClickEventExit();
    }
}

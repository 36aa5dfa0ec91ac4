/*
 * Relays a click to TopicDetailInfoView's listener via onTopicCreater, wrapped by the tracing
 * engine's click enter and exit calls. That listener must be assigned before the first click.
 */
package com.dordeno.camdy.page.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TopicCreaterClickListener implements View.OnClickListener {
    final TopicDetailInfoView view;

    TopicCreaterClickListener(TopicDetailInfoView topicDetailInfoView) {
        this.view = topicDetailInfoView;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.view.listener.onTopicCreater();
        NBSEventTraceEngine.onClickEventExit();
    }
}

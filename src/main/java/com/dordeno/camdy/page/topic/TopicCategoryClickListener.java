/*
 * Forwards a click to the owning TopicDetailInfoView's listener as onTopicCategory, between the
 * tracing engine's enter and exit hooks.
 */
package com.dordeno.camdy.page.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TopicCategoryClickListener implements View.OnClickListener {
    final TopicDetailInfoView view;

    TopicCategoryClickListener(TopicDetailInfoView topicDetailInfoView) {
        this.view = topicDetailInfoView;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The view's listener field must be set before any click arrives, or this dereference
        // fails.
        this.view.listener.onTopicCategory();
        NBSEventTraceEngine.onClickEventExit();
    }
}

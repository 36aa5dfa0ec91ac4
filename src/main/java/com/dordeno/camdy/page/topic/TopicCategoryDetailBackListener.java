/*
 * Closes TopicCategoryDetailActivity on click. The tracing engine's enter and exit hooks bracket
 * the finish call, so the click is recorded around it.
 */
package com.dordeno.camdy.page.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TopicCategoryDetailBackListener implements View.OnClickListener {
    final TopicCategoryDetailActivity activity;

    TopicCategoryDetailBackListener(TopicCategoryDetailActivity topicCategoryDetailActivity) {
        this.activity = topicCategoryDetailActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}

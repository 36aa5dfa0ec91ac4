/*
 * Back-button handler for TopicCategoryActivity that finishes the activity, with the finish call
 * wrapped by the tracing engine's click enter and exit hooks.
 */
package com.dordeno.camdy.page.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TopicCategoryBackListener implements View.OnClickListener {
    final TopicCategoryActivity activity;

    TopicCategoryBackListener(TopicCategoryActivity topicCategoryActivity) {
        this.activity = topicCategoryActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}

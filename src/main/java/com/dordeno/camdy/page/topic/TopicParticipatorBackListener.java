/*
 * Closes TopicParticipatorListActivity when clicked, calling finish between the tracing engine's
 * click enter and exit hooks so the click is traced.
 */
package com.dordeno.camdy.page.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TopicParticipatorBackListener implements View.OnClickListener {
    final TopicParticipatorListActivity activity;

    TopicParticipatorBackListener(TopicParticipatorListActivity topicParticipatorListActivity) {
        this.activity = topicParticipatorListActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}

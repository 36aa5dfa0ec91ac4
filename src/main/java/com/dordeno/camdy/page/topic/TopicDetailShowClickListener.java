/*
 * Shows the topic detail activity's share popup on click, between the click-trace enter and exit
 * calls.
 */
package com.dordeno.camdy.page.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TopicDetailShowClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    TopicDetailShowClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // With no share view set, the click only records the trace calls.
        if (activity.mShareView != null) {
            activity.mShareView.show(true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

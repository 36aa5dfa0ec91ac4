/*
 * Closes the topic detail screen on click with a fade instead of the default exit animation.
 * overridePendingTransition comes right after finish so that the fade applies to this close.
 */
package com.dordeno.camdy.page.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TopicDetail2BackClickListener implements View.OnClickListener {

    TopicDetail2BackClickListener(TopicDetailActivity2 activity) {
        this.activity = activity;
    }

    private final TopicDetailActivity2 activity;

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        NBSEventTraceEngine.onClickEventExit();
    }
}

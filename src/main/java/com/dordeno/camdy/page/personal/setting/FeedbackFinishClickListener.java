/*
 * Click handler that finishes the feedback activity, with the finish call bracketed by matching
 * enter and exit calls on NBSEventTraceEngine, as in the other click handlers here.
 */
package com.dordeno.camdy.page.personal.setting;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FeedbackFinishClickListener implements View.OnClickListener
{
    final SettingFeedbackActivity activity;
    
    FeedbackFinishClickListener(final SettingFeedbackActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}

/*
 * Click handler that finishes the privacy settings activity; the finish call sits between the
 * NBSEventTraceEngine enter and exit calls.
 */
package com.dordeno.camdy.page.personal.setting;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PrivacyFinishClickListener implements View.OnClickListener
{
    final PrivacySettingsActivity activity;
    
    PrivacyFinishClickListener(final PrivacySettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}

/*
 * Finishes OfficialMsgListActivity when the toolbar's back navigation is tapped; the tracing
 * engine's enter and exit calls bracket the finish.
 */
package com.dordeno.camdy.page.personal.friend;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class OfficialMsgBackClickListener implements View.OnClickListener {

    final OfficialMsgListActivity activity;

    OfficialMsgBackClickListener(OfficialMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}

/*
 * Click handler that closes the owning activity, wrapping the finish call in the trace engine's
 * enter and exit hooks so the click is recorded.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CloseClickListener implements View.OnClickListener {
    final VideoDynamicActivity activity;

    CloseClickListener(VideoDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}

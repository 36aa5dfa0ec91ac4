/*
 * Closes the owning OthersActivity when the bound view is clicked, with the finish call placed
 * between the NBSEventTraceEngine click enter and exit calls.
 */
package com.dordeno.camdy.page.others;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class BackClickListener implements View.OnClickListener {
    final OthersActivity activity;

    BackClickListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}

/*
 * When the preparing view is clicked, calls its cancel listener. Half a second later, a posted
 * task resets the progress bar and star.
 */
package com.dordeno.camdy.ui;

import android.os.Handler;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PreparingViewClickListener implements View.OnClickListener {
    final PreparingView preparingView;

    PreparingViewClickListener(PreparingView preparingView) {
        this.preparingView = preparingView;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // This call has no null check, so cancelListener must be set before the view can be
        // clicked.
        preparingView.cancelListener.onCancel();

        // new Handler() binds to the calling thread's looper, so the reset runs on the thread that
        // delivered the click, 500 ms later.
        new Handler().postDelayed(new PreparingViewCancelResetTask(this), 500L);
        NBSEventTraceEngine.onClickEventExit();
    }
}

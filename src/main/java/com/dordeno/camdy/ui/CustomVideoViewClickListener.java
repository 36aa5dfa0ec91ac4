/*
 * Click handler for the custom video view whose only work is to report the click's entry and exit
 * to NBSEventTraceEngine.
 */
package com.dordeno.camdy.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CustomVideoViewClickListener implements View.OnClickListener {
    final CustomVideoView videoView;

    CustomVideoViewClickListener(CustomVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}

/*
 * Forwards a tap on a video page's avatar to that page's listener. The call sits between the
 * click-trace enter and exit calls so the event is recorded.
 */
package com.dordeno.camdy.page.videoshow;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class AvatarClickListener implements View.OnClickListener {

    final VideoShowView view;

    AvatarClickListener(VideoShowView view) {
        super();
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        view.listener.onClickAvatar();
        NBSEventTraceEngine.onClickEventExit();
    }
}

/*
 * Handles a click only by reporting entry and exit to NBSEventTraceEngine's tracing hooks; nothing
 * else happens between the two calls.
 */
package com.dordeno.camdy.page.camera.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MusicClickListener
    implements View.OnClickListener
{
    final MusicChooseView musicChooseView;

    MusicClickListener(MusicChooseView musicchooseview)
    {
        musicChooseView = musicchooseview;
    }

    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}

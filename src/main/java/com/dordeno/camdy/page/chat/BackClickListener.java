/*
 * Closes the chat screen when the back control is clicked. The finish call sits between the NBS
 * trace engine's enter and exit calls, which must stay paired.
 */
package com.dordeno.camdy.page.chat;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class BackClickListener
        implements View.OnClickListener
{
    final ChatActivity activity;

    BackClickListener(ChatActivity paramChatActivity)
    {
        this.activity = paramChatActivity;
    }

    public void onClick(View paramView)
    {
        NBSEventTraceEngine.onClickEventEnter(paramView, this);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}

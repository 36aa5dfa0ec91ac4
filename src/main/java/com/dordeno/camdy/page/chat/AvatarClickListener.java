/*
 * Click handler for avatar views in the message list: it reads the user id stored in the clicked
 * view's tag and hands it to the adapter's avatar listener, if one is set.
 */
package com.dordeno.camdy.page.chat;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class AvatarClickListener
        implements View.OnClickListener
{
    final ChatMessageAdapter adapter;

    AvatarClickListener(ChatMessageAdapter paramChatMessageAdapter)
    {
        this.adapter = paramChatMessageAdapter;
    }

    public void onClick(View paramView)
    {
        NBSEventTraceEngine.onClickEventEnter(paramView, this);

        // Views without a tag are ignored, and a tag that is not a String throws at the cast.
        if (paramView.getTag() != null)
        {
            String id = (String)paramView.getTag();

            if (this.adapter.avatarClickListener != null) {
                this.adapter.avatarClickListener.onAvatarClick(id);
            }
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}

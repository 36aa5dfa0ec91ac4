/*
 * Turns a tap on a chat row's avatar into an avatar-click callback on the owning
 * ChatAllHistoryAdapter, passing the user id stored in the view's tag.
 */
package com.dordeno.camdy.page.personal.friend;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class AvatarClickListener implements View.OnClickListener {
    final ChatAllHistoryAdapter adapter;

    AvatarClickListener(ChatAllHistoryAdapter chatAdapter) {
        adapter = chatAdapter;
    }

    @Override
    public void onClick(View v) {
        // The trace engine's enter and exit calls bracket the handler body so the click is
        // recorded even when nothing else happens.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The tag is read as a user id String, so only views tagged with a uid trigger the
        // callback.
        if (v.getTag() != null) {
            String uid = (String) v.getTag();
            // The adapter's listener is optional, so a tap with no listener set is silently
            // ignored.
            if (adapter.avatarClickListener != null) {
                adapter.avatarClickListener.onAvatarClick(uid);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

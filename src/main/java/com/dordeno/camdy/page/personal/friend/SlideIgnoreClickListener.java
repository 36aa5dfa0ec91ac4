/*
 * Listener for a row's second button, which serves both to ignore a pending request and to delete
 * a handled one. It passes the row's NewFriendInfo to the adapter's onIgnore listener, read at
 * click time, and does nothing if no listener is set.
 */
package com.dordeno.camdy.page.personal.friend;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.data.friend.FriendDataCenter;

class SlideIgnoreClickListener implements View.OnClickListener {

    final SlideItemAdapter adapter;
    final FriendDataCenter.NewFriendInfo info;

    SlideIgnoreClickListener(SlideItemAdapter adapter, FriendDataCenter.NewFriendInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (adapter.newFriendItemClickListener != null) {
            adapter.newFriendItemClickListener.onIgnore(v, info);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

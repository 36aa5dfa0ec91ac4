/*
 * Accept button listener for one pending new friend row. It passes the row's NewFriendInfo to the
 * adapter's onAccept listener, which is read at click time, so a listener set after binding is
 * still used; if no listener is set, it does nothing.
 */
package com.dordeno.camdy.page.personal.friend;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.data.friend.FriendDataCenter;

class SlideAcceptClickListener implements View.OnClickListener {

    final SlideItemAdapter adapter;

    final FriendDataCenter.NewFriendInfo info;

    SlideAcceptClickListener(SlideItemAdapter adapter, FriendDataCenter.NewFriendInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (adapter.newFriendItemClickListener != null) {
            adapter.newFriendItemClickListener.onAccept(v, info);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

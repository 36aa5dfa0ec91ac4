/*
 * Handles a tap on VideoPageAdapter's header. When a header listener is set, it removes the stored
 * comment and like message counts from preferences and then notifies the listener.
 */
package com.dordeno.camdy.page.personal;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.component.storage.AppSPrefs;

class VideoPageHeaderClickListener implements View.OnClickListener {
    private final VideoPageAdapter adapter;

    VideoPageHeaderClickListener(VideoPageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // With no listener the counts stay in place, so clearing and notifying happen together or
        // not at all.
        if (adapter.listener != null) {
            AppSPrefs.remove("commentMsgCnt");
            AppSPrefs.remove("likeMsgCnt");
            adapter.listener.onHeaderItemClicked();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

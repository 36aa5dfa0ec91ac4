/*
 * Binds a fixed position to a view click and forwards it to VideoPageAdapter2's item listener, a
 * type VideoItemClickHandler implements, between the trace engine's enter and exit calls.
 */
package com.dordeno.camdy.page.personal;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class VideoPageAdapter2ClickWrapper implements View.OnClickListener {
    private final VideoPageAdapter2 adapter;
    private final int position;

    VideoPageAdapter2ClickWrapper(VideoPageAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The listener is read at click time, so one set after binding is still used; with none
        // set, the click is only traced.
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onItemClick(position);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

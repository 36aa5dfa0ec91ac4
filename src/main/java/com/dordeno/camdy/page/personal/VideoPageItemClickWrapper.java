/*
 * Binds a fixed position to a view click on VideoPageAdapter and forwards it to the adapter's
 * mListener, with the trace engine's enter and exit calls around it.
 */
package com.dordeno.camdy.page.personal;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class VideoPageItemClickWrapper implements View.OnClickListener {
    private final VideoPageAdapter adapter;
    private final int position;

    VideoPageItemClickWrapper(VideoPageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The position was captured when the wrapper was built and is not looked up again at click
        // time.
        if (null != adapter.mListener){
            adapter.mListener.onItemClicked(position);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

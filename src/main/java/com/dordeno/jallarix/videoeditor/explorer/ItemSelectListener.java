/*
 * Click handler tied to one row position that forwards every click to the explorer's
 * selectPosition, with no skip check. The call is wrapped in the trace engine's enter and exit
 * calls.
 */
package com.dordeno.jallarix.videoeditor.explorer;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ItemSelectListener implements android.view.View.OnClickListener {
    final MusicExplorerV4 explorer;
    final int position;

    ItemSelectListener(MusicExplorerV4 explorer, int position) {
        this.explorer = explorer;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.explorer.selectPosition(this.position);
        NBSEventTraceEngine.onClickEventExit();
    }
}

/*
 * Click handler tied to one list row. It asks the explorer to select that row unless the
 * explorer's skipNextClick flag is set, in which case the click is swallowed.
 */
package com.dordeno.jallarix.videoeditor.explorer;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ItemClickListener implements android.view.View.OnClickListener {
    final MusicExplorerV4 explorer;
    final int position;

    ItemClickListener(MusicExplorerV4 explorer, int position) {
        this.explorer = explorer;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The flag is one-shot: clearing it here means only this single click is skipped.
        if (this.explorer.skipNextClick) {
            this.explorer.skipNextClick = false;
            // Each return path must call onClickEventExit to balance the earlier enter call.
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        this.explorer.selectPosition(this.position);
        NBSEventTraceEngine.onClickEventExit();
    }
}

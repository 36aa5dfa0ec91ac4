/*
 * Click listener for the sticker chooser that only reports the click's entry and exit to a
 * click-tracing engine and performs no action of its own.
 */
package com.dordeno.camdy.page.preview;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class StickerChooseClickListener implements View.OnClickListener {
    final StickerChooseView view;

    StickerChooseClickListener(StickerChooseView scv) {
        view = scv;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}

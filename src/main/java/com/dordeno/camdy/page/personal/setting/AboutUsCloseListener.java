/*
 * Click listener that finishes the AboutUsEditor it was given, with the finish call placed between
 * the trace engine's click-enter and click-exit events so the click is recorded.
 */
package com.dordeno.camdy.page.personal.setting;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Closes the about-us screen.
 */
class AboutUsCloseListener implements View.OnClickListener {
    final AboutUsEditor editor;

    AboutUsCloseListener(AboutUsEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        editor.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}

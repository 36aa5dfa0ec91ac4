/*
 * Click handler that finishes the network editor, with the call placed between the
 * NBSEventTraceEngine enter and exit calls.
 */
package com.dordeno.camdy.page.personal.setting;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class NetworkFinishClickListener implements View.OnClickListener
{
    final NetworkEditor editor;
    
    NetworkFinishClickListener(final NetworkEditor editor) {
        this.editor = editor;
    }
    
    @Override
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.editor.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}

/*
 * Click handler that finishes the notify editor, wrapped in the NBSEventTraceEngine enter and exit
 * calls.
 */
package com.dordeno.camdy.page.personal.setting;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class NotifyFinishClickListener implements View.OnClickListener
{
    final NotifyEditor editor;
    
    NotifyFinishClickListener(final NotifyEditor editor) {
        this.editor = editor;
    }
    
    @Override
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.editor.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}

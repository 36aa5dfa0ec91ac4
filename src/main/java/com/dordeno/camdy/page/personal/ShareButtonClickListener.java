/*
 * Forwards share-button clicks to the activity's onShareButtonClick, between the trace engine's
 * enter and exit calls, so the handler runs inside the traced click event.
 */
package com.dordeno.camdy.page.personal;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ShareButtonClickListener implements View.OnClickListener {
    final TopicChooseActivity activity;

    ShareButtonClickListener(TopicChooseActivity topicChooseActivity) {
        this.activity = topicChooseActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.onShareButtonClick();
        NBSEventTraceEngine.onClickEventExit();
    }
}

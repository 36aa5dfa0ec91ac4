/*
 * Click handler for one message row: it builds an intent aimed at the AlertDialog class in the
 * adapter's context and puts a cancel flag of true and the row position into it. All of this
 * happens between the trace engine's enter and exit calls.
 */
package com.dordeno.camdy.page.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CancelMessageClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final int position;

    CancelMessageClickListener(ChatMessageAdapter chatMessageAdapter, int paramInt) {
        this.adapter = chatMessageAdapter;
        this.position = paramInt;
    }

    public void onClick(View paramView) {
        NBSEventTraceEngine.onClickEventEnter(paramView, this);
        Intent localIntent = new Intent(this.adapter.mContext, AlertDialog.class);
        localIntent.putExtra("cancel", true);
        localIntent.putExtra("position", this.position);
        NBSEventTraceEngine.onClickEventExit();
    }
}

/*
 * Handles a click on one danmu row by passing that row's item to the adapter's
 * replyOnClickListener through onSendBtnClick, wrapped in the trace engine's enter and exit calls.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ReplyClickListener implements View.OnClickListener {
  final DanmuAdapter adapter;
  final DanmuItem item;
  ReplyClickListener(DanmuAdapter adapter, DanmuItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    adapter.replyOnClickListener.onSendBtnClick(item);
    NBSEventTraceEngine.onClickEventExit();
  }
}

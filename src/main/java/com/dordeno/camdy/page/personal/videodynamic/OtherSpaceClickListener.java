/*
 * Opens another user's space from a danmu list row. A click logs an "Other_Space" behavior event
 * tagged with the danmu message list as its source, then starts OthersActivity through the
 * adapter's context, passing the row item's user id. The trace engine's enter and exit calls
 * bracket both steps.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.page.others.OthersActivity;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class OtherSpaceClickListener implements View.OnClickListener {
  final DanmuAdapter adapter;
  final DanmuItem item;
  OtherSpaceClickListener(DanmuAdapter adapter, DanmuItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    HashMap<String, Object> mapParams = new HashMap<String, Object>();
    mapParams.put("vist from","弹幕消息列表");
    UserBehaviorLog.onKVObject(adapter.mContext,
            "Other_Space",
            mapParams);
    Intent intent = new Intent(adapter.mContext, OthersActivity.class);

    // The user id is converted with String.valueOf, so the extra is always stored as a String
    // under this key.
    intent.putExtra("intent_extra_key_user_id", String.valueOf(item.getUserId()));
    adapter.mContext.startActivity(intent);
    NBSEventTraceEngine.onClickEventExit();
  }
}

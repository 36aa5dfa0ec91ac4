/*
 * Opens another user's space from a like list row. It first logs an Other_Space behaviour event
 * with the visit source, then starts OthersActivity with the row's user id as a string extra.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.page.others.OthersActivity;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class LikeUserClickListener implements View.OnClickListener {
    final LikeAdapter adapter;
    final LikeItem item;

    LikeUserClickListener(LikeAdapter adapter, LikeItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        HashMap<String, Object> hashMap = new HashMap<>();
        // The value is a fixed label that names the like message list as the entry point.
        hashMap.put("vist from", "点赞消息列表");
        UserBehaviorLog.onKVObject(adapter.mContext, "Other_Space", hashMap);

        Intent intent = new Intent(adapter.mContext, OthersActivity.class);
        intent.putExtra("intent_extra_key_user_id", String.valueOf(item.getUserId()));
        adapter.mContext.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}

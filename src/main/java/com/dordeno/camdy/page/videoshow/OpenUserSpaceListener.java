/*
 * Click listener for one barrage entry that logs an Other_Space behavior event and then opens
 * OthersActivity for the entry's author, using the adapter's context for both steps.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.data.barrage.BarrageDataCenter;
import com.dordeno.camdy.page.others.OthersActivity;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class OpenUserSpaceListener implements View.OnClickListener {

    final DanmakuListAdapter adapter;
    final BarrageDataCenter.BarrageInfo info;

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        HashMap<String, Object> params = new HashMap<>();
        // Records that the visit to the other user's space came from the barrage details page.
        params.put("vist from", "弹幕详情页");
        UserBehaviorLog.onKVObject(adapter.mContext, "Other_Space", params);
        Intent intent = new Intent(adapter.mContext, OthersActivity.class);
        // The user id goes into the extra as a string through String.valueOf, whatever the field's
        // type.
        intent.putExtra("intent_extra_key_user_id", String.valueOf(info.userId));
        adapter.mContext.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }

    OpenUserSpaceListener(DanmakuListAdapter adapter, BarrageDataCenter.BarrageInfo info) {
        this.adapter = adapter;
        this.info = info;
    }
}

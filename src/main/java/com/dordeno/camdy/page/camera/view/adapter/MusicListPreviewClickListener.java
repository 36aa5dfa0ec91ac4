/*
 * Handles the preview button of a music row: it queues a message carrying the row position on the
 * adapter's handler, refreshes and focuses the row, and logs a Music_Preview event with the track
 * title and scene name.
 */
package com.dordeno.camdy.page.camera.view.adapter;

import android.os.Message;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.template.TemplateInfoMgr;

import java.util.HashMap;

class MusicListPreviewClickListener implements View.OnClickListener {

    final MusicListAdapter adapter;
    final int position;

    final MusicListAdapter.ViewHolder holder;

    MusicListPreviewClickListener(MusicListAdapter adapter, int position, MusicListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (adapter.mHandler != null) {
            // Dropping any queued 24609 message first leaves only the latest tap's request
            // pending, so rapid taps don't queue several requests.
            adapter.mHandler.removeMessages(24609);
            // arg1 carries the row position and arg2 is 0.
            Message msg = adapter.mHandler.obtainMessage(24609, position, 0);
            adapter.mHandler.sendMessage(msg);
        }
        adapter.notifyDataSetChanged();
        adapter.focusItem(holder, position);

        //UserBehaviorLogger for Music
        TemplateInfoMgr.TemplateInfo info = adapter.templateList.get(position);
        // A null template skips only the log event; the message and focus above have already run.
        if (info != null) {
            HashMap<String, Object> infoMap = new HashMap<>();
            infoMap.put("music", info.strTitle);
            infoMap.put("scene", info.strSceneName);
            UserBehaviorLog.onKVObject(adapter.mContext, "Music_Preview", infoMap);
        }
        NBSEventTraceEngine.onClickEventExit();
    }


}

/*
 * Listens for social notifications and acts on type 131072 only. It parses the raw JSON in the
 * bundle and copies the relation settings into the chat activity. It then refreshes the activity's
 * UI on the main thread and hands the no-relation flag to the activity handler as message 107.
 */
package com.dordeno.camdy.page.chat;

import android.content.Context;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONObject;

class ChatObserver implements BaseSocialObserver {
    final ChatActivity activity;

    ChatObserver(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void onNotify(Context paramContext, String paramString, int paramInt, Bundle paramBundle) {
        if (paramInt == 131072) {
            String str = paramBundle.getString("Notifier_RawData");
            try {
                JSONObject localJSONObject = NBSJSONObjectInstrumentation.init(str);

                // optInt gives 0 for a missing key, so absent relation data reads as relation 0
                // and sets noRelation.
                this.activity.relation = localJSONObject.optInt("relation");
                this.activity.friendMsgSetting = localJSONObject.optInt("friendMsgSetting");
                this.activity.friendAddSetting = localJSONObject.optInt("friendAddSetting");
                boolean bool = this.activity.relation == 0;
                this.activity.noRelation = bool;
                this.activity.runOnUiThread(new ChatRefreshRunnable(this));
                // handleMessage is called directly, so message 107 is handled on the notifying
                // thread at once, not through the handler's queue.
                this.activity.mHandler.handleMessage(this.activity.mHandler.obtainMessage(107, Boolean.valueOf(bool)));

                return;
            } catch (Throwable localThrowable) {
                // Parse failures and any later throwable are printed and swallowed. The activity
                // keeps whatever fields were set before that step.
                localThrowable.printStackTrace();
            }
        }
    }
}

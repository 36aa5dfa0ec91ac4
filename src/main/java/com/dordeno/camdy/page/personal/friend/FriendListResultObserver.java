/*
 * Receives the result of a friend-list request, closes the modal progress dialog, and passes the
 * paging result to ContactActivity's handler. The raw JSON reply supplies a more-pages flag and an
 * item count.
 */
package com.dordeno.camdy.page.personal.friend;

import android.content.Context;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONException;
import org.json.JSONObject;

class FriendListResultObserver implements BaseSocialObserver {
    final ContactActivity activity;

    FriendListResultObserver(ContactActivity contactActivity) {
        this.activity = contactActivity;
    }
    @Override
    public void onNotify(Context context, String from, int msg, Bundle args) {

        // The dialog is dismissed before parsing, so it closes even if the reply is empty or
        // malformed.
        DialogueUtils.dismissModalProgressDialogue();

        boolean hasMore = false;
        int cnt = 0;
        // With an empty Bundle, or when parsing fails before either field is read, the defaults of
        // false and 0 are sent.
        if (!args.isEmpty()) {
            String rd = args.getString("Notifier_RawData");
            try {
                JSONObject jo = NBSJSONObjectInstrumentation.init(rd);
                hasMore = jo.getBoolean("hasMore");
                cnt = jo.getInt("contentCount");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Message what 2 carries the item count in arg2 and the boxed hasMore flag in obj. For
        // example, a reply with hasMore true and contentCount 20 sends arg2 20 and obj true.
        activity.mHandler.sendMessage(activity.mHandler.obtainMessage(
                2, 0, cnt, hasMore));

    }
}

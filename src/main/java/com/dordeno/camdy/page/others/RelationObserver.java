/*
 * Handles the result of a relation query for the viewed user. On errCode 131072 it parses the raw
 * JSON in the bundle and sets the activity's isFriends flag. In every case it then posts message 2
 * to the activity's handler.
 */
package com.dordeno.camdy.page.others;

import android.content.Context;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONObject;

class RelationObserver implements BaseSocialObserver {
    final OthersActivity activity;

    RelationObserver(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotify(Context context, String event, int errCode, Bundle bundle) {
        if (errCode == 131072) {
            String result = bundle.getString("Notifier_RawData");
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                int relation = jsonObject.optInt("relation");

                // Relation values 0, 1 and 2 count as friends. optInt returns 0 for a missing key,
                // so a reply without relation also counts as friends.
                if (relation == 0 || relation == 1 || relation == 2) {
                    this.activity.isFriends = true;
                } else {
                    this.activity.isFriends = false;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Sent for every errCode and after a parse failure, so the handler always hears back once
        // per notification.
        this.activity.mHandler.sendEmptyMessage(2);
    }
}

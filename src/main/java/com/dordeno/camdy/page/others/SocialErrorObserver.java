/*
 * Turns a social action's result into message 1 on the activity's handler. errCode 131072 sends it
 * with no object. errCode 65536 parses the raw JSON and, only if it has an errCode key, sends it
 * with the errMsg text as obj. Other codes send nothing.
 */
package com.dordeno.camdy.page.others;

import android.content.Context;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONException;
import org.json.JSONObject;

class SocialErrorObserver implements BaseSocialObserver {
    final OthersActivity activity;

    SocialErrorObserver(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotify(Context context, String event, int errCode, Bundle bundle) {
        if (errCode == 131072) {
            this.activity.mHandler.sendEmptyMessage(1);
        } else if (errCode == 65536) {
            String result = bundle.getString("Notifier_RawData");
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                // Only the presence of errCode is checked. errMsg is read with optString, so a
                // missing message arrives as an empty string.
                if (jsonObject.has("errCode")) {
                    String errStr = jsonObject.optString("errMsg");
                    this.activity.mHandler.sendMessage(this.activity.mHandler.obtainMessage(1, errStr));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

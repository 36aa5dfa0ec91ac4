/*
 * Turns a notifier callback into a handler message for DownloadUIMgr. When the status is
 * 0x00020000 and the raw JSON carries string fields "g" and "u", it dispatches message 65284 with
 * arg1 1. In every other case, including any parse or lookup exception, it dispatches 65284 with
 * arg1 0. Both messages carry the Bundle given at construction, and nothing is sent when the
 * owner's handler is null.
 */
package com.dordeno.jallarix.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONArray;
import org.json.JSONObject;

class DownloadNotifyObserver implements BaseSocialObserver {
    final DownloadUIMgr owner;

    final Bundle extras;

    DownloadNotifyObserver(DownloadUIMgr owner, Bundle extras) {
        this.owner = owner;
        this.extras = extras;
    }

    @Override
    public void onNotify(Context context, String action, int status, Bundle data) {
        if (status == 0x00020000) {
            String rawData = data.getString("Notifier_RawData");
            JSONObject json;
            try {
                json = NBSJSONObjectInstrumentation.init(rawData);
                // Throws when the status field is missing.
                json.getString("g");
                String uni = json.getString("u");
                if (owner.mHandler != null) {
                    // Errors while parsing the "u" value are only printed; they do not stop the
                    // arg1 1 message below.
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(uni);
                        JSONArray jsonArray = jsonObject.optJSONArray("b");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            jsonArray.getJSONObject(0);
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    Message msg = owner.mHandler.obtainMessage(65284);
                    msg.arg1 = 0x00000001;
                    msg.setData(extras);
                    owner.dispatchMessage(msg);
                }
                // Returning here skips the failure message even when the handler is null, so a
                // well-formed payload never produces arg1 0.
                return;
            } catch (Exception e) {

            }
        }
        notifyFailure();
    }

    private void notifyFailure() {
        if (owner.mHandler == null) {
            return;
        }
        Message msg = owner.mHandler.obtainMessage(65284);
        msg.arg1 = 0x00000000;
        msg.setData(extras);
        owner.dispatchMessage(msg);
    }
}

/*
 * Turns IM events into app notifications. Event 25077 wraps the event object in a small JSON
 * payload and passes it, as a string with code 10001, to AppListener.handleNotificationStart. All
 * other events are ignored.
 */
package com.dordeno.camdy;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.im.IMListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM监听通知
 */

class ImNotificationListener implements IMListener {
    final AppListener listener;
    final Context context;

    ImNotificationListener(AppListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onNotify(int event, int param, int submitId, Object obj) {
        if (event == 25077) {
            JSONObject content = new JSONObject();
            try {
                // The payload has the shape {"b":1,"a":[obj]}, where the array holds the single
                // event object; a JSONException is only printed.
                JSONArray ackList = new JSONArray();
                ackList.put(obj);
                content.put("b", 1);
                content.put("a", ackList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listener.handleNotificationStart(context, 10001, NBSJSONObjectInstrumentation.toString(content));
        }
    }
}

/*
 * Observer that turns notifications into handler message 2: on status 131072 it sends an empty
 * message 2, otherwise it reads errorMsg from the bundle's raw JSON and sends message 2 carrying
 * that text.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONObject;

class ErrorMessageObserver implements BaseSocialObserver {
    final DanmakuListActivity activity;

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {
        if (131072 == i) {
            activity.mHandler.sendEmptyMessage(2);
        } else if (!bundle.isEmpty()) {
            String rawData = bundle.getString("Notifier_RawData");
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(rawData);
                String errMsg = jsonObject.getString("errorMsg");
                activity.mHandler.sendMessage(activity.mHandler.obtainMessage(2, errMsg));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    ErrorMessageObserver(DanmakuListActivity activity) {
        this.activity = activity;
    }
}

/*
 * Receives the answer to the get-code request made from the register and forgot-password screen
 * and logs each outcome under Get_Code. On failure it turns two server error codes into handler
 * messages for the activity.
 */
package com.dordeno.camdy.page.login;

import android.content.Context;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.social.BaseSocialObserver;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class GetCodeResultObserver implements BaseSocialObserver {
    final RegisterAndForgetPasswordActivity activity;

    GetCodeResultObserver(RegisterAndForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotify(Context context, String action, int event, Bundle bundledata) {
        // Only event 65536 takes the failure path; every other event value falls to the success
        // branch below.
        if (event == 65536) {
            //失败
            if (!bundledata.isEmpty()) {
                // The raw JSON reply sits under Notifier_RawData. A reply without errCode, or with
                // any code other than 108 or 8, posts no message.
                String strData = bundledata.getString("Notifier_RawData");
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(strData);
                    if (jsonObject.has("errCode")) {
                        int errorCode = jsonObject.getInt("errCode");

                        if (errorCode == 108) {
                            // errCode 108 posts empty message 4 to the activity's handler, and
                            // errCode 8 posts message 5.
                            activity.mHandler.sendEmptyMessage(4);
                        } else if (errorCode == 8) {
                            activity.mHandler.sendEmptyMessage(5);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The failure is logged whether the bundle was empty, the JSON failed to parse or no
            // message was posted.
            HashMap<String, Object> kv = new HashMap<String, Object>();
            kv.put("result", "fail");
            UserBehaviorLog.onKVObject(activity.mContext, "Get_Code", kv);
        } else {
            //成功
            HashMap<String, Object> kv = new HashMap<String, Object>();
            kv.put("result", "secced");
            UserBehaviorLog.onKVObject(activity.mContext, "Get_Code", kv);
        }
    }
}

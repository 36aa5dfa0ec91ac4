/*
 * Handles the server reply that supplies IM login credentials. On status 131072, the password
 * field of the JSON reply is saved with the manager's studio uid as the IM username, and message 2
 * goes to the login handler. Any other status, or any failure while reading the reply, sends
 * message 3 instead.
 */
package com.dordeno.camdy.page.chat;

import android.content.Context;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONObject;

class LoginResultObserver
        implements BaseSocialObserver
{
    final IMLoginMgr.LoginHandler loginHandler;
    final IMLoginMgr loginMgr;

    LoginResultObserver(IMLoginMgr.LoginHandler paramLoginHandler, IMLoginMgr paramIMLoginMgr)
    {
        this.loginHandler = paramLoginHandler;
        this.loginMgr = paramIMLoginMgr;
    }

    public void onNotify(Context context, String eventId, int status, Bundle bundle)
    {
        // Only this exact status counts as success; every other status skips parsing.
        if (status == 131072)
        {
            String dataStr = bundle.getString("Notifier_RawData");

            try
            {
                // Stores the IM credentials returned by the server.
                JSONObject objDest = NBSJSONObjectInstrumentation.init(dataStr);
                // optString yields an empty string when the field is absent, so a reply without a
                // password is still saved and still reported as success.
                String password = objDest.optString("password");
                // Both values are stored before message 2 is sent, so the handler can read them
                // when it runs.
                AppPreferencesSetting.getInstance().setAppSettingStr("im_username", this.loginMgr.studioUid);
                AppPreferencesSetting.getInstance().setAppSettingStr("im_password", password);
                this.loginHandler.sendEmptyMessage(2);
            }
            catch (Throwable e)
            {
                // Because Throwable is caught, any error, not only bad JSON, maps to message 3.
                e.printStackTrace();
                this.loginHandler.sendEmptyMessage(3);
            }
        }
        else
        {
            this.loginHandler.sendEmptyMessage(3);
        }
    }
}

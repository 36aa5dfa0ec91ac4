/*
 * Handles a relogin notification. On event code 131072 it stamps the relogin time, parses the raw
 * JSON in the bundle, and writes its token into the UserAccount and SNS rows that share the same
 * id, through the content resolver. On any other code it clears the stored relogin time.
 */
package com.dordeno.camdy;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class ReloginObserver implements BaseSocialObserver {
    final MainActivity activity;
    final ContentResolver resolver;

    ReloginObserver(MainActivity activity, ContentResolver resolver) {
        this.activity = activity;
        this.resolver = resolver;
    }

    @Override
    public void onNotify(Context paramContext, String paramString, int paramInt, Bundle paramBundle) {
        if (paramInt == 131072) {
            AppSPrefs.putLong("home_relogin_time", new Date().getTime());
            // The raw data is read as a JSON object such as {"id":42,"token":"abc"}; a missing or
            // non-numeric id throws JSONException, which is printed and leaves both tables
            // unchanged.
            String str = paramBundle.getString("Notifier_RawData");
            try {
                JSONObject loginRet = NBSJSONObjectInstrumentation.init(str);
                long lId = loginRet.getLong("id");
                // optString returns an empty string when "token" is absent, and both rows are then
                // updated with that empty token.
                String accesstoken = loginRet.optString("token");
                ContentResolver conn = this.resolver;
                Uri url = BaseProviderUtils.getTableUri("UserAccount");
                ContentValues values = new ContentValues();
                values.put("token", accesstoken);
                conn.update(url, values, "_id =?", new String[]{String.valueOf(lId)});
                conn = this.resolver;
                url = BaseProviderUtils.getTableUri("SNS");
                values = new ContentValues();
                values.put("accesstoken", accesstoken);
                conn.update(url, values, "_id =? ", new String[]{String.valueOf(lId)});
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppSPrefs.remove("home_relogin_time");
        }
    }
}

/*
 * Handles calls that come from page JavaScript for CommonWebPage. Only the Click method is acted
 * on: it reads an action code and content, logs an H5_JS_Click event, passes them to AppTodoMgr
 * and may then close the page.
 */
package com.dordeno.camdy.ui.banner;

import android.app.Activity;

import com.dordeno.camdy.common.js.JSExecutor;
import com.dordeno.camdy.interaction.AppTodoMgr;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class WebPageJsExecutor extends JSExecutor {
    private final CommonWebPage webPage;

    WebPageJsExecutor(CommonWebPage webPage, Activity activity) {
        super(activity);
        this.webPage = webPage;
    }

    @Override
    public void autoClose(boolean result) {
        if (result) {
            webPage.finish();
        }
    }

    @Override
    public void execute(Object caller, String method, JSONObject params) {
        if (method.equals("Click") && params != null) {
            int code;
            String content;
            boolean autoClose;
            try {
                // getInt throws when code is missing or not numeric, and the whole call is then
                // dropped silently. content defaults to an empty string and auto_close to false.
                code = params.getInt("code");
                content = params.optString("content", "");
                autoClose = params.optBoolean("auto_close");
            }catch (JSONException e){
                return;
            }
            HashMap<String, Object> contentParams = new HashMap<>();
            contentParams.put("h5 event",webPage.title+" "+code);
            UserBehaviorLog.onKVObject(webPage, "H5_JS_Click", contentParams);

            // caller must be an Activity, or this cast throws.
            AppTodoMgr.executeTodo((Activity) caller, code, content, null);
            autoClose(autoClose);
        }
    }
}

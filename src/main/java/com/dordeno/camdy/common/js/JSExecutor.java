/*
 * Handles Click events from page JavaScript by reading a required code, an optional content string
 * and an optional auto_close flag, then running the matching app action on the Activity given at
 * construction.
 */
package com.dordeno.camdy.common.js;

import android.app.Activity;

import com.dordeno.camdy.interaction.AppTodoMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class JSExecutor extends AbsJavascriptObject {

    public static final String JS_INTERFACE_NAME = "JSCaller";

    private static final String CODE_KEY = "code";
    private static final String CONTENT = "content";
    private static final String AUTO_CLOSE_KEY = "auto_close";

    private static final String TAG = JSExecutor.class.getSimpleName();

    public JSExecutor(Activity userObject) {
        super(userObject);
    }

    @Override
    public void execute(Object userObject, String event, JSONObject params) {
        // Other events, and clicks whose params were null or unparsable, are ignored.
        if (event.equals(JS_EVENT_MOUSE_CLICK) && params != null) {
            int code;
            String content;
            boolean autoClose;
            try {
                // code is required: a missing or non-numeric value throws and the event is
                // dropped, though a numeric string such as "12" is accepted as 12.
                code = params.getInt(CODE_KEY);
                content = params.optString(CONTENT, "");
                // Missing keys default to an empty content string and to false for auto_close.
                autoClose = params.optBoolean(AUTO_CLOSE_KEY);
            } catch (JSONException e) {
                return;
            }

            // The cast holds because the constructor only takes an Activity, which the base class
            // passes back as userObject.
            AppTodoMgr.executeTodo((Activity)userObject, code, content, null);
            // Runs after the action has been started; this class's autoClose is empty, so the flag
            // only matters in a subclass that overrides it.
            autoClose(autoClose);
        }
    }

    @Override
    public void autoClose(boolean autoClose) {
    }
}

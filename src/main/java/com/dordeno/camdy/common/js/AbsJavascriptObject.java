/*
 * Base for an object called from WebView JavaScript. The page calls execute with an event name and
 * a JSON string. That string is parsed and handed, with the user object stored at construction, to
 * the subclass's execute. Subclasses also decide what autoClose does.
 */
package com.dordeno.camdy.common.js;

import android.webkit.JavascriptInterface;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public abstract class AbsJavascriptObject {
    public static final String JS_EVENT_MOUSE_CLICK = "Click";
    public static final String JS_EVENT_MOUSE_DOUBLECLICK = "DoubleClick";
    public static final String JS_EVENT_MOUSE_MOVE = "Move";

    protected final Object mUserObject;

    public AbsJavascriptObject(Object userObject) {
        mUserObject = userObject;
    }

    @JavascriptInterface
    public void execute(String event, String params) {
        // Null or malformed params leave jsonObj null, so subclasses must accept null params;
        // parse errors never reach the page.
        JSONObject jsonObj = null;
        if (params != null) {
            try {
                jsonObj = NBSJSONObjectInstrumentation.init(params);
            } catch (Throwable e) {
            }
        }

        execute(mUserObject, event, jsonObj);
    }

    public abstract void execute(Object userObject, String event, JSONObject params);

    public abstract void autoClose(boolean autoClose);
}

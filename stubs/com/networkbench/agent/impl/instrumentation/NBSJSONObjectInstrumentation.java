// Stand-in for the NetworkBench APM agent (not served): hands each call on to the real org.json call.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {
    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String toString(JSONObject object) {
        return object.toString();
    }

    public static String toString(JSONObject object, int indentSpaces) throws JSONException {
        return object.toString(indentSpaces);
    }
}

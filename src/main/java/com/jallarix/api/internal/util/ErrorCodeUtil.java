/*
 * Reads the integer errCode field from a JSON reply as text, returning null when parsing or the
 * lookup fails.
 */
package com.jallarix.api.internal.util;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class ErrorCodeUtil {

    public static String handleCode(String result) {
        String errorCode = null;
        try {
            JSONObject root = NBSJSONObjectInstrumentation.init(result);
            if (root != null && root.get("errCode") != null) {
                errorCode = String.valueOf(root.getInt("errCode"));
            }
        } catch (Exception e) {
        }
        return errorCode;
    }
}
